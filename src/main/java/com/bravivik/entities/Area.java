/*
 * Abstract base for geographic areas that Jackson maps by their "type" property: "circlearea"
 * gives CircleArea and "boundingbox" gives BoundingBox. Because the type id is visible, the value
 * read is also passed to setType, and getType falls back to the subclass name when none was set.
 * Subclasses supply the center, kept out of JSON both by @JsonIgnore and by the ignored "center"
 * property.
 */
package com.bravivik.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.bravivik.util.geo.GeoPoint;
import com.bravivik.entities.interfaces.IMutableArea;
import com.bravivik.entities.subtypes.BoundingBox;
import com.bravivik.entities.subtypes.CircleArea;

import java.io.Serializable;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, visible = true, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({ @JsonSubTypes.Type(value = CircleArea.class, name = "circlearea"),
        @JsonSubTypes.Type(value = BoundingBox.class, name = "boundingbox") })
@JsonIgnoreProperties("center")
public abstract class Area implements IMutableArea, Serializable, Cloneable {

    @JsonIgnore
    private static final long serialVersionUID = -6595744491076156067L;

    @JsonIgnore
    private String type;

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    @JsonIgnore
    public Object clone() throws CloneNotSupportedException {
        // Shallow field copy from Object.clone, taking the type string along.
        return super.clone();
    }

    @Override
    @JsonIgnore
    public boolean equals(final Object obj) {

        boolean result = true;

        if (null == obj) {

            result = false;

        } else {

            final Area other = (Area) obj;

            // Only the type name is compared here, ignoring case: a CircleArea with no type set
            // yields "circlearea" and equals an area whose type was set to "CircleArea". A null
            // type on this side throws NullPointerException.
            result = this.getType().equalsIgnoreCase(other.getType());
        }

        return result;
    }

    /**
     * Falls back to the subtype's name when no type has been set.
     */
    @JsonProperty(value = "type")
    public String getType() {
        return type != null ? type
                : this instanceof CircleArea ? "circlearea" : this instanceof BoundingBox ? "boundingbox" : null;
    }

    @JsonProperty(value = "type")
    public void setType(String type) {
        // Kept as given, even a name of neither subtype, and then returned by getType in place of
        // the fallback.
        this.type = type;
    }

    @JsonIgnore
    public abstract GeoPoint getCenter();

    @JsonIgnore
    public abstract void setCenter(GeoPoint center);
}
