package com.bravivik.entities.interfaces;

import com.bravivik.entities.Attachment;
import com.bravivik.entities.Category;
import com.bravivik.entities.Publisher;
import com.bravivik.util.DistanceUnit;
import com.bravivik.util.geo.GeoPoint;

import java.util.List;

/**
 * Setters take concrete classes (Attachment, Category, Publisher) and any ISchedule, independent
 * of the type parameters used by the getters.
 */
public interface IMutableCampaign<T1 extends ISchedule, T2 extends GeoPoint, T3 extends ICategory, T4 extends IAttachment, T5 extends IPublisher<IPlacemark, T2>>
		extends ICampaign<T1, T2, T3, T4, T5> {

	/**
	 * Sets a list of complementary attachments. The campaign body may contain
	 * markup (such as [image...]) that references one of these items.
	 */
	void setAttachments(List<Attachment> attachments);

	/**
	 * Sets a list of categories associated with this campaign.
	 */
	void setCategories(List<Category> categories);

	/**
	 * Sets the continued campaign body when no more characters can be displayed
	 * in a regular mailbox list. This may contain extra markup (like [image...
	 * uuid]) that references one of the attachments returned by getAttachments.
	 */
	void setContinuedBody(String body);

	/**
	 * Sets the distance between the campaign and a certain point. E.g. the
	 * distance between the campaign and the user's current location.
	 */
	void setDistance(double distance, DistanceUnit unit);

	/**
	 * Sets a list of placemarks that belong/pertain to this campaign.
	 */
	void setPlacemarks(List<IPlacemark> placemarks);

	/**
	 * Sets the parent publisher of this campaign.
	 */
	void setPublisher(Publisher publisher);

	/**
	 * Sets the schedule for this campaign.
	 */
	void setSchedule(ISchedule schedule);

	/**
	 * Sets the campaign body when fully shown in a regular mailbox list. This
	 * may contain bold (*...*), italic (_..._) and [image...] markup. Newlines
	 * are preserved as well.
	 */
	void setShortBody(String body);

	/**
	 * Replaces the images returned by getThumbnailImageURLs.
	 */
	void setThumbnailImageURLs(List<String> imageURLs);

	void setTitle(String title);

	/**
	 * A value obtained from ICampaign.Type.fromString may be null.
	 */
	void setType(ICampaign.Type type);

}
