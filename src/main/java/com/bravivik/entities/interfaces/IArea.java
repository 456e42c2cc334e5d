/*
 * A geographic region that can be asked whether a GeoPoint lies inside it.
 */
package com.bravivik.entities.interfaces;

import com.bravivik.util.geo.GeoPoint;

import java.io.Serializable;

public interface IArea extends Serializable {

	boolean contains(GeoPoint geoPoint);

}
