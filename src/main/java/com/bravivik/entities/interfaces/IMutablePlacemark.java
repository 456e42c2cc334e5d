package com.bravivik.entities.interfaces;

import java.util.Map;

/**
 * Setters mirror IPlacemark. The format says whether the raw data is KML, GPX or bravivik.
 */
public interface IMutablePlacemark extends IPlacemark {

	/**
	 * Sets the raw data.
	 */
	void setData(Map<String, Object> data);

	/**
	 * Sets whether the placemark should be shown within a web view.
	 */
	void setEmbedded(boolean embedded);

	/**
	 * Sets the placemark format.
	 */
	void setFormat(IPlacemark.Format format);

	/**
	 * Sets the placemark category.
	 */
	void setType(IPlacemark.Type type);

}
