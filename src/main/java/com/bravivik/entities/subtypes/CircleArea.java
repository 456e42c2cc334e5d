/*
 * A circular area given by a center latitude and longitude and a radius in metres, exposed to
 * Jackson as the latitude, longitude and radius properties. Containment compares the great-circle
 * distance from the center with the radius. Moving the center replaces the coordinates and leaves
 * the radius unchanged.
 */
package com.bravivik.entities.subtypes;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.bravivik.entities.Area;
import com.bravivik.entities.Location;
import com.bravivik.util.DistanceUtils;
import com.bravivik.util.geo.GeoPoint;

public class CircleArea extends Area {

	@JsonIgnore
	private static final long serialVersionUID = -2118072467895685580L;

	@JsonIgnore
	private double latitude;
	@JsonIgnore
	private double longitude;
	/**
	 * Radius in whole metres, the unit returned by the distance function it is compared with.
	 */
	@JsonIgnore
	private long radius;

	public CircleArea() {
	}

	public CircleArea(double latitude, double longitude, long radius) {
		super();
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	@Override
	@JsonIgnore
	public boolean contains(GeoPoint point) {
		return DistanceUtils.haversineMeters(//
				new Location(latitude, longitude), //
				point) <= radius;
	}

	@Override
	@JsonIgnore
	public boolean equals(Object obj) {
		boolean result = false;

		if (this == obj) {
			result = true;
		} else if (obj != null && obj.getClass().equals(getClass())) {
			CircleArea other = (CircleArea) obj;
			result = super.equals(obj) //
					&& radius == other.radius //
					&& latitude == other.latitude //
					&& longitude == other.longitude;
		}

		return result;
	}

	@Override
	@JsonIgnore
	public GeoPoint getCenter() {
		return new Location(latitude, longitude);
	}

	@JsonProperty("latitude")
	public double getLatitude() {
		return latitude;
	}

	@JsonProperty("longitude")
	public double getLongitude() {
		return longitude;
	}

	@JsonProperty("radius")
	public long getRadius() {
		return radius;
	}

	@Override
	@JsonIgnore
	public void setCenter(GeoPoint center) {
		setLatitude(center.getLatitude());
		setLongitude(center.getLongitude());
	}

	@JsonProperty("latitude")
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	@JsonProperty("longitude")
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	@JsonProperty("radius")
	public void setRadius(long radius) {
		this.radius = radius;
	}

	@Override
	@JsonIgnore
	public String toString() {
		return String.format("CircleArea(lat: %s, lon: %s, radius: %sm)",
				getLatitude(), getLongitude(), getRadius());
	}

}
