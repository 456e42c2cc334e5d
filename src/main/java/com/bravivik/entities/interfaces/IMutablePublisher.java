package com.bravivik.entities.interfaces;

import com.bravivik.entities.Placemark;
import com.bravivik.util.geo.GeoPoint;

import java.util.List;
import java.util.Map;

/**
 * Placemarks are set as concrete Placemark objects, while getPlacemarks returns T1. Contact keys
 * are phone, email or website. No setter for locations is declared, so they can't be changed here.
 */
public interface IMutablePublisher<T1 extends IPlacemark, T2 extends GeoPoint> extends IPublisher<T1, T2> {

	/**
	 * Sets various contact data that should be rendered (justifiably) clickable
	 * on the target device. Possible keys are:
	 * 
	 * - phone
	 * 
	 * - email
	 * 
	 * - website
	 * 
	 * The values should be strings that can be passed directly to an application
	 * capable of using them, e.g. a phone value to the native phone application
	 * that knows how to place calls, or an email value to the default email
	 * client.
	 */
	void setContactDetails(Map<String, String> contactDetails);

	/**
	 * Sets a profile description.
	 */
	void setDescription(String description);

	/**
	 * Sets the publisher's name.
	 */
	void setName(String name);

	/**
	 * Sets a list of placemarks. These are not attached to a specific campaign.
	 * These include logos, webcams, etc.
	 */
	void setPlacemarks(List<Placemark> placemarks);

	/**
	 * Sets a list of thumbnail images.
	 */
	void setThumbnailImageURLs(List<String> imageURLs);

}
