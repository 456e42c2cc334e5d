/*
 * Content entity that can be destroyed, serialized and cloned.
 */
package com.bravivik.util.model;

import java.io.Serializable;
import java.util.UUID;

/**
 * A content entity known by its UUID.
 */
public interface ContentItem extends BaseEntity, Serializable, Cloneable {

    UUID getUuid();
}
