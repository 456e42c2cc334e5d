/*
 * A mutable latitude and longitude pair that implements GeoPoint, with value equality over both
 * coordinates. fromLocation turns any GeoPoint into a new, independent Location. The fields are
 * hidden from Jackson, while the getters carry no annotation.
 */
package com.bravivik.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bravivik.util.geo.GeoPoint;

/**
 * Standard implementation for a basic location.
 */
public class Location implements GeoPoint {

    @JsonIgnore
    private static final long serialVersionUID = -6944427557073491014L;

    @JsonIgnore
    private double latitude;

    @JsonIgnore
    private double longitude;

    /**
     * Both coordinates are read once, so later changes to the source do not reach the copy. A null
     * argument throws NullPointerException.
     */
    public static Location fromLocation(GeoPoint location) {
        return new Location(location.getLatitude(), location.getLongitude());
    }

    @JsonIgnore
    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    @JsonIgnore
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    @JsonIgnore
    public boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            result = true;
        } else if (obj == null) {
            result = false;
        } else if (!obj.getClass().equals(this.getClass())) {
            result = false;
        } else {
            Location loc = (Location) obj;

            // The primitive != treats 0.0 and -0.0 as equal, so (0.0, 1.0) equals (-0.0, 1.0). A
            // NaN coordinate never matches, so two distinct Locations holding NaN are unequal,
            // although the identity check above still makes an instance equal to itself.
            if (this.latitude != loc.latitude || this.longitude != loc.longitude) {
                result = false;
            }
        }
        return result;
    }

    @Override
    @JsonIgnore
    public int hashCode() {
        // equals counts 0.0 and -0.0 as the same; adding 0.0 turns -0.0 into 0.0, so they hash alike.
        return 31 * Double.valueOf(this.latitude + 0.0).hashCode() + Double.valueOf(this.longitude + 0.0).hashCode();
    }

    @Override
    public double getLatitude() {
        return this.latitude;
    }

    @Override
    public double getLongitude() {
        return this.longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    @JsonIgnore
    public String toString() {
        // Each double is formatted with %s, which gives its Double.toString form, for example
        // Location(52.5, 13.4).
        return String.format("Location(%s, %s)", this.latitude, this.longitude);
    }
}
