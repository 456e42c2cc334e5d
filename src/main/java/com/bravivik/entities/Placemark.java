/*
 * The abstract base of the placemark entities, mapped to JSON with a type discriminator: when
 * reading, a "placemark_type" of "publisher" selects PublisherPlacemark. It holds a free-form data
 * map, an embedded flag, a format, a type, a revision and a uuid, and exposes them under
 * "placemark_"-prefixed names through annotated accessors, while the fields themselves stay
 * hidden. Equality and the hash depend only on the uuid, with an exact class match.
 */
package com.bravivik.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.bravivik.entities.interfaces.IMutablePlacemark;
import com.bravivik.entities.interfaces.IPlacemark;
import com.bravivik.entities.subtypes.PublisherPlacemark;

import java.util.Map;
import java.util.UUID;

/**
 * Abstract implementation of a placemark.
 */
@JsonSubTypes({ @JsonSubTypes.Type(value = PublisherPlacemark.class, name = "publisher") })
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "placemark_type")
public abstract class Placemark implements IMutablePlacemark {

    @JsonIgnore
    private static final long serialVersionUID = -4006810728217031526L;

    // setData stores the reference it is given and getData returns it unchanged, so the caller and
    // the placemark share one map and its edits show on both sides.
    @JsonIgnore
    private Map<String, Object> data;

    @JsonIgnore
    private boolean embedded;

    @JsonIgnore
    private IPlacemark.Format format;

    @JsonIgnore
    private String revision;

    @JsonIgnore
    private IPlacemark.Type type;

    @JsonIgnore
    private UUID uuid;

    @Override
    @JsonIgnore
    public Object clone() throws CloneNotSupportedException {
        // The clone is shallow, so the copy and the original share the same data map.
        return super.clone();
    }

    @Override
    @JsonIgnore
    public void destroy() {
    }

    /**
     * Compares the uuid of the given placemark with the uuid of this placemark.
     * 
     * {@inheritDoc}
     * 
     * @param obj
     *            the given object
     *            
     */
    @Override
    @JsonIgnore
    public boolean equals(final Object obj) {
        boolean result = false;
        if (this == obj) {
            result = true;
        } else if (obj != null && obj.getClass().equals(this.getClass())) {
            final UUID other = ((Placemark) obj).getUuid();
            // When both uuids are null the placemarks are equal, and a null uuid never equals a
            // set one.
            result = getUuid() == null ? other == null : getUuid().equals(other);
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
    @JsonProperty("placemark_data")
    public Map<String, Object> getData() {
        return this.data;
    }

    @Override
    @JsonProperty("placemark_format")
    public IPlacemark.Format getFormat() {
        return this.format;
    }

    @JsonProperty("revision")
    public String getRevision() {
        return this.revision;
    }

    @Override
    @JsonProperty("placemark_type")
    public IPlacemark.Type getType() {
        return this.type;
    }

    @Override
    @JsonProperty("placemark_uuid")
    public UUID getUuid() {
        return this.uuid;
    }

    // The field has no initializer, so it reads false until setEmbedded is called.
    @Override
    @JsonProperty("placemark_embedded")
    public boolean isEmbedded() {
        return this.embedded;
    }

    @Override
    @JsonProperty("placemark_data")
    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    @Override
    @JsonProperty("placemark_embedded")
    public void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }

    @Override
    @JsonProperty("placemark_format")
    public void setFormat(IPlacemark.Format format) {
        this.format = format;
    }

    @JsonProperty("revision")
    public void setRevision(String revision) {
        this.revision = revision;
    }

    @Override
    @JsonProperty("placemark_type")
    public void setType(IPlacemark.Type type) {
        this.type = type;
    }

    @JsonProperty("placemark_uuid")
    public void setUuid(UUID uuid) {
        this.uuid = uuid;

    }
}
