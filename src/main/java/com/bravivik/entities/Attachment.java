/*
 * Abstract base for attachments that Jackson maps polymorphically by the "attachment_type"
 * property, where "remotepicture", "localpicture" and "youtubevideo" select the three subclasses.
 * Each carries a uuid and a free-form value map, read and written as attachment_uuid and
 * attachment_value. Campaign.setAttachments takes a list of these.
 */
package com.bravivik.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.bravivik.entities.interfaces.IMutableAttachment;
import com.bravivik.entities.subtypes.LocalPicture;
import com.bravivik.entities.subtypes.RemotePicture;
import com.bravivik.entities.subtypes.YoutubeVideo;

import java.util.Map;
import java.util.UUID;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "attachment_type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = RemotePicture.class, name = "remotepicture"),
        @JsonSubTypes.Type(value = LocalPicture.class, name = "localpicture"),
        @JsonSubTypes.Type(value = YoutubeVideo.class, name = "youtubevideo") })
public abstract class Attachment implements IMutableAttachment {

    @JsonIgnore
    private static final long serialVersionUID = -8040840827643971242L;

    @JsonIgnore
    private UUID uuid;

    @JsonIgnore
    private Map<String, Object> value;

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    @JsonIgnore
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the clone shares this value map.
        return super.clone();
    }

    // Has no effect; uuid and value are kept.
    @Override
    @JsonIgnore
    public void destroy() {
    }

    @Override
    @JsonIgnore
    public boolean equals(final Object obj) {

        boolean result = false;

        if (this == obj) {

            result = true;

        } else if (null == obj) {

            result = false;

        } else if (!obj.getClass().equals(this.getClass())) {

            result = false;

        } else {

            final Attachment other = (Attachment) obj;

            // Map.equals compares entries, so value maps with the same keys and values match
            // whatever their order or implementation. uuid and value must be non-null on this side
            // or a NullPointerException is thrown.
            result = this.uuid.equals(other.uuid) && this.value.equals(other.value);
        }

        return result;
    }

    @Override
    @JsonProperty("attachment_uuid")
    public UUID getUuid() {
        return this.uuid;
    }

    @Override
    @JsonProperty("attachment_value")
    public Map<String, Object> getValue() {
        // Returns the stored map itself, just as setValue stores the given one, so later changes
        // to it show here and in equals.
        return this.value;
    }

    /**
     * @param uuid
     *            the uuid to set
     */
    @JsonProperty("attachment_uuid")
    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    @JsonProperty("attachment_value")
    public void setValue(Map<String, Object> value) {
        this.value = value;
    }
}
