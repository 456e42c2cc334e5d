/*
 * A publisher entity with a uuid, name, description and revision, plus three collections:
 * thumbnail URLs, contact details and placemarks. These are exchanged as JSON under names such as
 * "publisher_name" and "publisher_placemarks". The collections are final, created in the
 * constructor and refilled in place by their setters. getLocations goes through the placemarks and
 * collects each one's location, casting every element to PublisherPlacemark on the way. Equality
 * and the hash use the uuid alone.
 */
package com.bravivik.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.bravivik.util.geo.GeoPoint;
import com.bravivik.entities.interfaces.IMutablePublisher;
import com.bravivik.entities.interfaces.IPlacemark;
import com.bravivik.entities.subtypes.PublisherPlacemark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Standard implementation for a standard publisher with a UUID, a name, a few
 * placemarks and some thumbnail image URLs.
 */
@JsonIgnoreProperties({ "id", "lang", "type", "publisher_placemark_refs", "customer_id", "locations" })
public class Publisher implements IMutablePublisher<IPlacemark, GeoPoint> {

    @JsonIgnore
    private static final long serialVersionUID = -1699506997639010077L;

    @JsonIgnore
    private String description;

    @JsonIgnore
    private String name;

    @JsonIgnore
    private String revision;

    @JsonIgnore
    private UUID uuid;

    // The getter returns this same list, so a caller's changes to it land here, while the setter
    // replaces its contents by copying.
    @JsonProperty("thumbnailurls")
    private final List<String> thumbnailImageURLs;

    // The elements are typed as Placemark, whose JsonTypeInfo picks the subtype from
    // "placemark_type" when this list is read from JSON.
    @JsonProperty("publisher_placemarks")
    private final List<Placemark> placemarks;

    // getContactDetails returns this live map, while setContactDetails clears it and copies the
    // entries in.
    @JsonProperty("publisher_contactdetails")
    private final Map<String, String> contactDetails;

    public Publisher() {
        this.thumbnailImageURLs = new ArrayList<String>();
        this.placemarks = new ArrayList<Placemark>();
        this.contactDetails = new HashMap<String, String>();
    }

    @Override
    @JsonIgnore
    public Object clone() throws CloneNotSupportedException {
        // The clone is shallow, so the copy shares all three collections with the original.
        return super.clone();
    }

    @Override
    @JsonIgnore
    public void destroy() {
    }

    /**
     * Compares the uuid of the given publisher with the uuid of this publisher.
     * 
     * {@inheritDoc}
     * 
     * @param obj
     *            the given object
     */
    @Override
    @JsonIgnore
    public boolean equals(final Object obj) {
        boolean result = false;
        if (this == obj) {
            result = true;
        } else if (obj != null && obj.getClass().equals(this.getClass())) {
            // The classes must match exactly, and the uuids are compared null-safely, so two
            // publishers that both have a null uuid are equal.
            final Publisher pub = (Publisher) obj;
            result = getUuid() == null ? pub.getUuid() == null : getUuid().equals(pub.getUuid());
        }
        return result;
    }

    @Override
    @JsonIgnore
    public int hashCode() {
        // The uuid alone, as in equals.
        return getUuid() == null ? 0 : getUuid().hashCode();
    }

    @Override
    @JsonIgnore
    public Map<String, String> getContactDetails() {
        return this.contactDetails;
    }

    @Override
    @JsonProperty("publisher_description")
    public String getDescription() {
        return this.description;
    }

    @Override
    @JsonIgnore
    public List<GeoPoint> getLocations() {
        final List<GeoPoint> result = new ArrayList<GeoPoint>();
        // The list is cast through a raw type, so each element is cast to PublisherPlacemark as
        // the loop reads it, and a placemark of any other subclass throws ClassCastException here.
        // The result keeps the order of the placemarks and has one entry per placemark.
        for (final PublisherPlacemark placemark : (List<PublisherPlacemark>) (List) getPlacemarks()) {
            result.add(placemark.getLocation());
        }
        return result;
    }

    @Override
    @JsonProperty("publisher_name")
    public String getName() {
        return this.name;
    }

    @Override
    @JsonIgnore
    public List<IPlacemark> getPlacemarks() {
        // Each call builds a new ArrayList, so adding to or removing from the result leaves this
        // publisher's list unchanged, although the placemark objects inside are shared.
        return new ArrayList<IPlacemark>(this.placemarks);
    }

    @JsonProperty("revision")
    public String getRevision() {
        return this.revision;
    }

    @Override
    @JsonIgnore
    public List<String> getThumbnailImageURLs() {
        return this.thumbnailImageURLs;
    }

    @Override
    @JsonProperty("publisher_uuid")
    public UUID getUuid() {
        return this.uuid;
    }

    @Override
    @JsonProperty("publisher_contactdetails")
    public void setContactDetails(Map<String, String> contactDetails) {
        // The map is cleared first, so a null argument throws NullPointerException at putAll,
        // after the old details are already gone.
        this.contactDetails.clear();
        this.contactDetails.putAll(contactDetails);
    }

    @Override
    @JsonProperty("publisher_description")
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    @JsonProperty("publisher_name")
    public void setName(String name) {
        this.name = name;
    }

    @Override
    @JsonProperty("publisher_placemarks")
    public void setPlacemarks(List<Placemark> placemarks) {
        // The list is cleared and then refilled in the order given. A null list throws
        // NullPointerException after the old placemarks have already been removed.
        this.placemarks.clear();
        this.placemarks.addAll(placemarks);
    }

    @JsonProperty("revision")
    public void setRevision(String revision) {
        this.revision = revision;
    }

    @Override
    @JsonProperty("thumbnailurls")
    public void setThumbnailImageURLs(final List<String> thumbnailImageURLs) {
        this.thumbnailImageURLs.clear();
        this.thumbnailImageURLs.addAll(thumbnailImageURLs);
    }

    @JsonProperty("publisher_uuid")
    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    @JsonIgnore
    public String toString() {
        // This prints both the name and the uuid, and the uuid is the value equality depends on.
        return String.format("Publisher(name=%s, uuid=%s)", this.name, this.uuid);
    }
}
