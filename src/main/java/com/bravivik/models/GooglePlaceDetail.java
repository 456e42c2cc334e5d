/*
 * Jackson binding for a place-details reply. The status sits at the top, and the position is
 * nested through the Result, Geometry and Location static classes. Each class ignores unknown JSON
 * keys, so extra fields in the reply don't make parsing fail.
 */
package com.bravivik.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the Places details service: its status and the place's position
 * (result.geometry.location).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GooglePlaceDetail {
	@JsonProperty("status")
	private String status;
	/**
	 * Null when the reply has no result key, so callers check it before calling getGeometry.
	 */
	@JsonProperty("result")
	private Result result;

	public String getStatus() {
		return status;
	}

	public Result getResult() {
		return result;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Result {
		@JsonProperty("geometry")
		private Geometry geometry;

		public Geometry getGeometry() {
			return geometry;
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Geometry {
		@JsonProperty("location")
		private Location location;

		public Location getLocation() {
			return location;
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Location {
		/**
		 * Primitive fields, so a missing lat or lng stays 0.0 instead of null.
		 */
		@JsonProperty("lat")
		private double lat;
		@JsonProperty("lng")
		private double lng;

		public double getLat() {
			return lat;
		}

		public double getLng() {
			return lng;
		}
	}
}
