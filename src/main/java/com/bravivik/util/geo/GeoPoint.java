/*
 * Read-only position, also required to be Serializable and Cloneable.
 */
package com.bravivik.util.geo;

import java.io.Serializable;

/**
 * A point on the earth, in degrees.
 */
public interface GeoPoint extends Serializable, Cloneable {

    double getLatitude();

    double getLongitude();
}
