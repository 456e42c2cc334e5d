package com.bravivik.entities.interfaces;

import java.util.List;
import java.util.UUID;

/**
 * Setters mirror ICategory. The publisher UUID applies only to discussion wall categories.
 */
public interface IMutableCategory extends ICategory {

	/**
	 * Sets the category's name.
	 */
	void setName(String name);

	/**
	 * Sets the UUID of the parent category.
	 */
	void setParentUuid(UUID parentUuid);

	/**
	 * Sets the UUID of the associated publisher for discussion wall categories.
	 */
	void setPublisherUuid(UUID publisherUuid);

	/**
	 * Sets a list of thumbnail images.
	 */
	void setThumbnailImageURLs(List<String> imageURLs);

}
