package com.bravivik.entities.interfaces;

import com.bravivik.util.model.ContentItem;

import java.util.Map;

/**
 * Raw data is a map whose layout depends on getFormat.
 */
public interface IPlacemark extends ContentItem {

	/**
	 * Gets the raw data.
	 */
	Map<String, Object> getData();

	/**
	 * Gets the format of the data.
	 */
	Format getFormat();

	/**
	 * Gets the placemark category.
	 */
	Type getType();

	/**
	 * Whether placemarks should be shown within a web view.
	 */
	boolean isEmbedded();

	/**
	 * Tells how the map from getData should be read.
	 */
	enum Format {

		KML, GPX, bravivik

	}

	enum Type {

		general, publisher

	}

}
