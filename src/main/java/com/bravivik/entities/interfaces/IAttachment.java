package com.bravivik.entities.interfaces;

import com.bravivik.util.model.BaseEntity;

import java.io.Serializable;
import java.util.Map;
import java.util.UUID;

/**
 * UUIDs are unique only per owner. StaticTile uses them as keys for actions.
 */
public interface IAttachment extends BaseEntity, Serializable {

	/**
	 * Gets the UUID of this attachment. It is unique within the context of the
	 * owning component (i.e. a collection of attachments of a specific content
	 * item).
	 */
	UUID getUuid();

	/**
	 * Gets a map representation of this attachment.
	 */
	Map<String, Object> getValue();

}
