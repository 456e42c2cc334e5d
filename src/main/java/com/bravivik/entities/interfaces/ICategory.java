package com.bravivik.entities.interfaces;

import com.bravivik.util.model.ContentItem;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

/**
 * Parent and publisher UUIDs may be absent, so lookups on them must handle a missing value.
 */
public interface ICategory extends ContentItem, Serializable {

	/**
	 * Gets the category's name.
	 */
	String getName();

	/**
	 * The UUID of the parent category. May be empty.
	 */
	UUID getParentUuid();

	/**
	 * The UUID of the associated publisher for discussion wall categories. May
	 * be empty.
	 */
	UUID getPublisherUUID();

	/**
	 * Gets a list of thumbnail images.
	 */
	List<String> getThumbnailImageURLs();

}
