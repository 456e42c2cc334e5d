package com.bravivik.entities.interfaces;

import com.bravivik.util.DistanceUnit;
import com.bravivik.util.geo.GeoPoint;

import java.io.Serializable;
import java.util.List;

/**
 * Type parameters bind the schedule, location, category, attachment and publisher types. The
 * publisher's location type matches the campaign's own (T2).
 */
public interface ICampaign<T1 extends ISchedule, T2 extends GeoPoint, T3 extends ICategory, T4 extends IAttachment, T5 extends IPublisher<IPlacemark, T2>> extends IWallItem {

	/**
	 * Gets a list of complementary attachments. The campaign body may contain
	 * markup (such as [image...]) that references one of these items.
	 */
	List<T4> getAttachments();

	/**
	 * A list of categories associated with this campaign.
	 */
	List<T3> getCategories();

	/**
	 * Gets the continued campaign body when no more characters can be displayed
	 * in a regular mailbox list. This may contain extra markup (like [image...
	 * uuid]) that references one of the attachments returned by getAttachments.
	 */
	String getContinuedBody();

	/**
	 * Gets the distance between the campaign and a certain point. E.g. the
	 * distance between the campaign and the user's current location.
	 */
	double getDistance(DistanceUnit unit);

	/**
	 * Gets a list of campaign locations.
	 */
	List<T2> getLocations();

	/**
	 * Gets all API-neutral campaign related metadata.
	 */
	ICampaignMetadata getMetadata();

	/**
	 * Gets a list of placemarks that belong/pertain to this campaign.
	 */
	List<IPlacemark> getPlacemarks();

	/**
	 * Gets the parent publisher of this campaign.
	 */
	T5 getPublisher();

	/**
	 * Gets the schedule for this campaign.
	 */
	T1 getSchedule();

	/**
	 * Gets the campaign body when fully shown in a regular mailbox list. This
	 * may contain bold (*...*), italic (_..._) and [image...] markup. Newlines
	 * are preserved as well.
	 */
	String getShortBody();

	/**
	 * Gets a list of thumbnail images for the campaign.
	 */
	List<String> getThumbnailImageURLs();

	/**
	 * Gets the campaign's title
	 */
	String getTitle();

	/**
	 * May be null when the type came from Type.fromString with an unknown name.
	 */
	Type getType();

	enum Type implements Serializable {

		/**
		 * Lowercase names, because fromString matches the exact constant name.
		 */
		commercial, informative;

		/**
		 * The match is case-sensitive, so "Commercial" gives null. Unlike valueOf, an unknown name
		 * doesn't throw. A null argument throws NullPointerException.
		 */
		public static Type fromString(String type) {
			if (type.equals(commercial.name())) {
				return commercial;
			}
			if (type.equals(informative.name())) {
				return informative;
			}
			// Unknown names come back as null, so callers must check.
			return null;
		}

	}

}
