package com.bravivik.entities.interfaces;

import com.bravivik.util.geo.GeoPoint;

import java.util.List;
import java.util.Map;

/**
 * A publisher is an IWallItem, so a wall can list it just like a campaign. Its placemarks are not
 * tied to any campaign. Its locations use the same point type T2.
 */
public interface IPublisher<T1 extends IPlacemark, T2 extends GeoPoint> extends IWallItem {

	/**
	 * Used to render (justifiably) clickable contact details on the target
	 * device. Possible keys are:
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
	Map<String, String> getContactDetails();

	/**
	 * Gets a profile description.
	 */
	String getDescription();

	/**
	 * Gets a list of locations for the publisher.
	 */
	List<T2> getLocations();

	/**
	 * Gets the publisher's name.
	 */
	String getName();

	/**
	 * Gets a list of placemarks. These are not attached to a specific campaign.
	 * These include logos, webcams, etc.
	 */
	List<T1> getPlacemarks();

	/**
	 * Gets a list of thumbnail images. Optional
	 */
	List<String> getThumbnailImageURLs();

}
