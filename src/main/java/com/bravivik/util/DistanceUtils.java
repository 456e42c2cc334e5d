/*
 * Converts between degrees and meters at a flat 111.2 km per degree. Measures the great-circle
 * distance between two GeoPoints with the haversine formula on a sphere of radius 6371 km. Results
 * are truncated to whole meters.
 */
package com.bravivik.util;

import com.bravivik.client.config.ClientConfig;
import com.bravivik.entities.interfaces.IPlacemark;
import com.bravivik.entities.interfaces.IPublisher;
import com.bravivik.util.geo.GeoPoint;

import java.text.DecimalFormat;

public class DistanceUtils {

    public static int degreesToMeters(double degrees) {
        // Example: 0.01 degrees gives 0.01 × 111.2 × 1000 = 1112 meters; the cast truncates toward
        // zero.
        return (int) (degrees * 111.2 * 1000);
    }

    public static int nearestLocationDistance(ClientConfig config, IPublisher<IPlacemark, GeoPoint> publisher) {
        GeoPoint source = config.getLocation();
        // -1 marks that nothing has been measured yet, and it is also the result when the
        // publisher has no locations.
        int nearest = - 1;
        for (GeoPoint point : publisher.getLocations()) {
            int distance = haversineMeters(source, point);
            if (nearest == -1 || distance < nearest)
                nearest = distance;
        }
        return nearest;
    }

    public static int haversineMeters(GeoPoint p1, GeoPoint p2) {
        DecimalFormat df =  new DecimalFormat("#.##");
        return  haversineMeters(p1, p2, df);
    }

    public static int haversineMeters(GeoPoint p1, GeoPoint p2, DecimalFormat df) {

        double lat1 = p1.getLatitude();
        double lon1 = p1.getLongitude();
        double lat2 = p2.getLatitude();
        double lon2 = p2.getLongitude();

        double earthRadius = 6371; //in km
        double dLat = toRadians(lat2 - lat1);
        double dLng = toRadians(lon2 - lon1);

        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(toRadians(lat1)) * Math.cos(toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // Example: one degree of latitude along a meridian gives c ≈ 0.017453, which comes to
        // about 111194 meters after truncation.
        double dist = earthRadius * c;

        dist = dist * 1000; // convert to meters

        return (int) dist;
    }

    public static double metersToDegrees(double meters) {
        // The inverse of degreesToMeters: 1112 meters gives 0.01 degrees.
        return (meters / 1000) / 111.2;
    }

    private static double toRadians(double angle){
        return Math.PI * angle / 180.0;
    }

}
