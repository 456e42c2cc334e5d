package com.bravivik.format;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.bravivik.entities.Location;
import com.bravivik.entities.interfaces.IPlacemark;
import com.bravivik.entities.interfaces.IPublisher;
import com.bravivik.entities.subtypes.PublisherPlacemark;
import com.bravivik.util.AppPreferences;
import com.bravivik.util.geo.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for Map-related operations: finding the nearest placemark to
 * the current location and moving the map camera to fit a set of points.
 */

public class MapUtils {

	/**
	 * Returns the placemark closest to the location stored in preferences, or null when none is
	 * stored. Every element must be a PublisherPlacemark, and the list must not be empty once a
	 * location exists.
	 */
	public static IPlacemark findNearestPlacemark(Context context,
			List<IPlacemark> placemarks) {

		IPlacemark nearest = null;
		// grab current location from preferences, this is stored as a String in
		// the format "latitude,longitude"
		String location = AppPreferences.getLocation(context);

		// if no current location information could be found, we won't be able
		// to calculate a nearest placemark
		if (!TextUtils.isEmpty(location)) {

			// we got some current location information, let's separate the
			// latitude and longitude
			String[] latLong = location.split(",");

			// A stored value without a comma, or with non-numeric parts, throws here instead of
			// returning null.
			Location userLoc = new Location(Double.valueOf(latLong[0]),
					Double.valueOf(latLong[1]));
			// The first placemark's distance seeds it, so a distance of zero counts as nearest.
			double nearestDistance = 0;
			int nearestIndex = 0;
			// check which placemark is the nearest one to the current location,
			// to do this, we iterate through all of them
			for (int j = 0; j < placemarks.size(); j++) {
				// calculate current distance to the currently selected
				// placemark
				PublisherPlacemark placemark = (PublisherPlacemark) placemarks
						.get(j);
				double latitude = placemark.getLocation().getLatitude();
				double longitude = placemark.getLocation().getLongitude();

				float[] results = new float[1];
				// distanceBetween writes the distance in metres into results[0].
				android.location.Location.distanceBetween(userLoc.getLatitude(),
						userLoc.getLongitude(), latitude, longitude, results);

				if (j != 0) {
					// check if calculated distance is the shortest distance so far
					// if so --> mark this "marker" as the nearest
					if (results[0] < nearestDistance) {
						nearestIndex = j;
					}
					nearestDistance = Math.min(results[0], nearestDistance);
				} else {
					nearestDistance = results[0];
				}
			}

			nearest = placemarks.get(nearestIndex);
		}

		return nearest;
	}

	/**
	 * Animates the camera so that all publisher locations and the given point fit on screen. It
	 * does nothing when context is null; otherwise context must be an Activity.
	 */
	public static void zoomToPublisher(Context context, LatLng latLng,
			IPublisher<IPlacemark, GeoPoint> publisher, GoogleMap mapView) {
		if (context != null) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();

			for (GeoPoint geoPoint : publisher.getLocations()) {
				builder.include(new LatLng(geoPoint.getLatitude(), geoPoint
						.getLongitude()));
			}

			builder.include(latLng);

			LatLngBounds bounds = builder.build();
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			int width = metrics.widthPixels;
			int height = metrics.heightPixels - 70;
			int padding = 150;

			mapView.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,
					width, height, padding));
		}
	}

	// Moves a point by the given distance (in km) in the direction of the given angle (in radians).
	private static LatLng offsetLatLng(LatLng latLng, double distance, double angle) {
		double dx = Math.cos(angle) * distance;
		double dy = Math.sin(angle) * distance;
		double earth_radius = 6371.0;

		// Flat-earth approximation. Moving 1 km north adds 1/6371 rad, about 0.009 degrees, of
		// latitude. East offsets are divided by cos(latitude) because meridians converge.
		double new_latitude = latLng.latitude + (dy / earth_radius)
				/ Math.PI * 180;
		double new_longitude = latLng.longitude
				+ (dx / (earth_radius * Math.cos((latLng.latitude / 180 * Math.PI))))
				/ Math.PI * 180;

		return new LatLng(new_latitude, new_longitude);
	}

	/**
	 * Fits the camera to a circle of radius km around center; context must be an Activity. With
	 * steps = 2 only angles 0 and pi are used, which gives points due east and west, so the bounds
	 * span the east-west diameter.
	 */
	public static void zoomToCircle(GoogleMap map, Context context,
			LatLng center, double radius,
			GoogleMap.CancelableCallback callback) {
		List<LatLng> latLngs = new ArrayList<LatLng>();

		LatLng latLng;
		int steps = 2;
		for (int i = 0; i < steps; i++) {
			latLng = offsetLatLng(center, radius, i * 2 * Math.PI
					/ steps);
			latLngs.add(latLng);

		}

		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng edgePoint : latLngs) {
			builder.include(edgePoint);
		}

		LatLngBounds bounds = builder.build();
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels - 70;
		int padding = 20;

		map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width,
				height, padding), callback);
	}

	/**
	 * Fits the given bounds on screen. The cast fails unless context is an Activity.
	 */
	public static void zoomToBounds(Context context, LatLngBounds bounds,
			GoogleMap map) {
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels - 80;
		int padding = 150;

		map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,
				width, height, padding));
	}
}
