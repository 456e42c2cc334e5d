/*
 * Holds a campaign: title, short and continued bodies, type, schedule, publisher, categories,
 * attachments, placemarks, thumbnail URLs, metadata and a distance. Unlike the other entities
 * here, it carries no Jackson annotations. Its list fields are final and owned by the campaign;
 * setters clear and refill them, while getters return the live lists. The distance is kept in
 * degrees and converted on the way in and out through DistanceUtils.
 */
package com.bravivik.entities;

import com.bravivik.util.geo.GeoPoint;
import com.bravivik.util.DistanceUtils;
import com.bravivik.util.DistanceUnit;
import com.bravivik.entities.interfaces.IAttachment;
import com.bravivik.entities.interfaces.ICampaign;
import com.bravivik.entities.interfaces.ICategory;
import com.bravivik.entities.interfaces.IMutableCampaign;
import com.bravivik.entities.interfaces.IMutableCampaignMetadata;
import com.bravivik.entities.interfaces.IPlacemark;
import com.bravivik.entities.interfaces.IPublisher;
import com.bravivik.entities.interfaces.ISchedule;
import com.bravivik.entities.subtypes.PublisherPlacemark;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Campaign implements
        IMutableCampaign<ISchedule, GeoPoint, ICategory, IAttachment, IPublisher<IPlacemark, GeoPoint>>, Serializable {

    private static final long serialVersionUID = -6759393156649895920L;

    /**
     * Typed as IAttachment, but setAttachments fills it with Attachment instances.
     */
    private final List<IAttachment> attachments = new ArrayList<IAttachment>();

    private final List<ICategory> categories = new ArrayList<ICategory>();

    private ICampaign.Type campaigntype;

    private String continuedBody;

    /**
     * Degrees; 0.0 until setDistance is called. setDistance(-1, DEGREES) is the call that stores
     * the -1 marker unchanged.
     */
    private double distdeg;

    /**
     * Created with the campaign and never replaced; callers change it through getMetadata.
     */
    private final IMutableCampaignMetadata metadata = new CampaignMetadata();

    private final List<IPlacemark> placemarks = new ArrayList<IPlacemark>();

    private IPublisher<IPlacemark, GeoPoint> publisher;

    private String revision;

    private ISchedule schedule;

    private String shortBody;

    private final List<String> thumbNailUrls = new ArrayList<String>();

    private String title;

    private UUID uuid;

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so a clone shares every list and the metadata;
        // setPlacemarks on either one changes both.
        return super.clone();
    }

    /**
     * Has no effect; all fields are kept.
     */
    @Override
    public void destroy() {
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {

        boolean result = false;

        if (this == obj) {

            result = true;

        } else if (null == obj) {

            result = false;

        } else if (!obj.getClass().equals(this.getClass())) {

            result = false;

        } else {

            final Campaign other = (Campaign) obj;

            // Two campaigns whose uuids are both null compare equal, whatever their titles or
            // other fields.
            result = this.getUuid() == null ? other.getUuid() == null : this.getUuid().equals(other.getUuid());
        }

        return result;
    }

    /**
     * Hashes the uuid alone, as equals compares it alone.
     */
    @Override
    public int hashCode() {
        return this.getUuid() == null ? 0 : this.getUuid().hashCode();
    }

    @Override
    public List<IAttachment> getAttachments() {
        // Returns the live list, so callers can add or remove attachments directly; the same holds
        // for categories, placemarks and thumbnail URLs.
        return this.attachments;
    }

    @Override
    public List<ICategory> getCategories() {
        return this.categories;
    }

    @Override
    public String getContinuedBody() {
        return this.continuedBody;
    }

    @Override
    public double getDistance(final DistanceUnit unit) {

        // The -1 start value is also returned when unit is a constant other than DEGREES or
        // METERS.
        double result = -1;

        // a distance of -1 is returned as is, whatever the unit
        if (distdeg == -1) {

            result = distdeg;

        } else {

            // Example: a stored 0.5 gives 0.5 for DEGREES and degreesToMeters(0.5) for METERS. A
            // null unit throws NullPointerException here, but not when the stored value is -1.
            switch (unit) {
            case DEGREES:
                result = distdeg;
                break;
            case METERS:
                result = DistanceUtils.degreesToMeters(distdeg);
                break;
            }
        }

        return result;
    }

    @Override
    public List<GeoPoint> getLocations() {

        // A new list each call, in placemark order; only PublisherPlacemark entries add a
        // location, so it can be shorter than getPlacemarks().
        final List<GeoPoint> result = new ArrayList<GeoPoint>();

        for (IPlacemark placemark : getPlacemarks()) {

            if (placemark instanceof PublisherPlacemark) {

                result.add(((PublisherPlacemark) placemark).getLocation());
            }
        }

        return result;
    }

    @Override
    public IMutableCampaignMetadata getMetadata() {
        return metadata;
    }

    @Override
    public List<IPlacemark> getPlacemarks() {
        return this.placemarks;
    }

    @Override
    public IPublisher<IPlacemark, GeoPoint> getPublisher() {
        return publisher;
    }

    public String getRevision() {
        return this.revision;
    }

    @Override
    public ISchedule getSchedule() {
        return this.schedule;
    }

    @Override
    public String getShortBody() {
        return this.shortBody;
    }

    @Override
    public List<String> getThumbnailImageURLs() {
        return this.thumbNailUrls;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public ICampaign.Type getType() {
        return this.campaigntype;
    }

    @Override
    public UUID getUuid() {
        return this.uuid;
    }

    public boolean isContinuedBodyLoaded() {
        // True for any non-null body, an empty string included; setting null makes it false again.
        return continuedBody != null;
    }

    @Override
    public void setAttachments(List<Attachment> attachments) {
        // Clearing first makes the argument replace the old attachments; a null list throws from
        // addAll after they are gone.
        this.attachments.clear();
        this.attachments.addAll(attachments);
    }

    @Override
    public void setCategories(final List<Category> categories) {
        this.categories.clear();
        this.categories.addAll(categories);
    }

    @Override
    public void setContinuedBody(String continuedBody) {
        this.continuedBody = continuedBody;
    }

    @Override
    public void setDistance(final double distance, final DistanceUnit unit) {

        // Meters are converted to degrees before storing. Any other unit constant leaves the
        // previous distance unchanged; a null unit throws NullPointerException.
        switch (unit) {
        case DEGREES:
            this.distdeg = distance;
            break;
        case METERS:
            this.distdeg = DistanceUtils.metersToDegrees(distance);
            break;
        }
    }

    @Override
    public void setPlacemarks(final List<IPlacemark> placemarks) {
        this.placemarks.clear();
        this.placemarks.addAll(placemarks);
    }

    @Override
    public void setPublisher(final Publisher publisher) {
        this.publisher = publisher;
    }

    /**
     * @param revision
     *            the revision to set
     */
    public void setRevision(final String revision) {
        this.revision = revision;
    }

    @Override
    public void setSchedule(ISchedule schedule) {
        this.schedule = schedule;
    }

    @Override
    public void setShortBody(String shortBody) {
        this.shortBody = shortBody;
    }

    @Override
    public void setThumbnailImageURLs(final List<String> thumbNailURLs) {
        this.thumbNailUrls.clear();
        this.thumbNailUrls.addAll(thumbNailURLs);
    }

    @Override
    public void setTitle(final String title) {
        this.title = title;
    }

    @Override
    public void setType(final ICampaign.Type type) {
        this.campaigntype = type;
    }

    /**
     * @param uuid
     *            the uuid to set
     */
    public void setUuid(final UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Always reports meters, e.g. "Campaign(title=Sale, distance=-1.0 meters)" when the
        // distance is the -1 marker.
        return String.format("Campaign(title=%s, distance=%s meters)", title,
                getDistance(DistanceUnit.METERS));
    }
}
