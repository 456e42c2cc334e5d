/*
 * A latitude/longitude rectangle stored as four bounds in degrees. Jackson reads and writes the
 * bounds through the min_ and max_ property accessors, while the fields themselves are ignored.
 * Containment, the center and both edge lengths are all computed from these four bounds. Moving
 * the center shifts every bound by the same offset, so the box keeps its size in degrees.
 */
package com.bravivik.entities.subtypes;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.bravivik.entities.Area;
import com.bravivik.entities.Location;
import com.bravivik.util.DistanceUtils;
import com.bravivik.util.geo.GeoPoint;

public class BoundingBox extends Area {

	@JsonIgnore
	private static final long serialVersionUID = 7645608417387746342L;

	@JsonIgnore
	private double minLatitude;
	@JsonIgnore
	private double minLongitude;
	@JsonIgnore
	private double maxLatitude;
	@JsonIgnore
	private double maxLongitude;

	public BoundingBox() {
	}

	public BoundingBox(double minLatitude, double minLongitude,
			double maxLatitude, double maxLongitude) {
		super();
		this.minLatitude = minLatitude;
		this.minLongitude = minLongitude;
		this.maxLatitude = maxLatitude;
		this.maxLongitude = maxLongitude;
	}

	/**
	 * Inclusive on all four edges, so a point lying exactly on a bound is inside. The test
	 * compares raw degrees, so if a min value exceeds its max no point can pass.
	 */
	@Override
	@JsonIgnore
	public boolean contains(GeoPoint point) {
		double latitude = point.getLatitude();
		double longitude = point.getLongitude();

		return latitude >= minLatitude && latitude <= maxLatitude
				&& longitude >= minLongitude && longitude <= maxLongitude;
	}

	@Override
	@JsonIgnore
	public boolean equals(Object obj) {
		boolean result = false;

		if (this == obj) {
			result = true;
		} else if (obj != null && obj.getClass().equals(getClass())) {
			BoundingBox other = (BoundingBox) obj;
			result = super.equals(obj) //
					&& minLatitude == other.minLatitude //
					&& maxLatitude == other.maxLatitude //
					&& minLongitude == other.minLongitude //
					&& maxLongitude == other.maxLongitude;
		}

		return result;
	}

	@Override
	@JsonIgnore
	public GeoPoint getCenter() {
		double latitude = minLatitude + (maxLatitude - minLatitude) / 2;
		double longitude = minLongitude + (maxLongitude - minLongitude) / 2;

		return new Location(latitude, longitude);
	}

	@JsonIgnore
	public int getHeight() {
		return DistanceUtils.haversineMeters(new Location(minLatitude,
				minLongitude), new Location(maxLatitude, minLongitude));
	}

	@JsonProperty("max_latitude")
	public double getMaxLatitude() {
		return maxLatitude;
	}

	@JsonProperty("max_longitude")
	public double getMaxLongitude() {
		return maxLongitude;
	}

	@JsonProperty("min_latitude")
	public double getMinLatitude() {
		return minLatitude;
	}

	@JsonProperty("min_longitude")
	public double getMinLongitude() {
		return minLongitude;
	}

	@JsonIgnore
	public int getWidth() {
		return DistanceUtils.haversineMeters(new Location(minLatitude,
				minLongitude), new Location(minLatitude, maxLongitude));
	}

	@Override
	@JsonIgnore
	public void setCenter(GeoPoint center) {
		double latitude = minLatitude + (maxLatitude - minLatitude) / 2;
		double longitude = minLongitude + (maxLongitude - minLongitude) / 2;

		double deltaLatitude = center.getLatitude() - latitude;
		double deltaLongitude = center.getLongitude() - longitude;

		minLatitude += deltaLatitude;
		minLongitude += deltaLongitude;
		maxLatitude += deltaLatitude;
		maxLongitude += deltaLongitude;
	}

	@JsonProperty("max_latitude")
	public void setMaxLatitude(double maxLatitude) {
		this.maxLatitude = maxLatitude;
	}

	@JsonProperty("max_longitude")
	public void setMaxLongitude(double maxLongitude) {
		this.maxLongitude = maxLongitude;
	}

	@JsonProperty("min_latitude")
	public void setMinLatitude(double minLatitude) {
		this.minLatitude = minLatitude;
	}

	@JsonProperty("min_longitude")
	public void setMinLongitude(double minLongitude) {
		this.minLongitude = minLongitude;
	}

	@Override
	@JsonIgnore
	public String toString() {
		return String.format(
				"BoundingBox(minLat: %s, minLon: %s, maxLat: %s, maxLon: %s)",
				getMinLatitude(), getMinLongitude(), getMaxLatitude(),
				getMaxLongitude());
	}

}
