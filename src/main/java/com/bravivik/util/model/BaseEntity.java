/*
 * Declares only destroy; each implementer decides what it releases.
 */
package com.bravivik.util.model;

/**
 * Something that holds resources and gives them up in destroy.
 */
public interface BaseEntity {

    void destroy();
}
