/*
 * Holds the base URL and the path fragments for nearby search, photo and detail requests, plus the
 * key settings, as static strings.
 */
package com.bravivik.util;

public class PlacesApiConfig {
    public final static String placeholderKey = null;

    public static String placesBaseUrl = "https://maps.googleapis.com/maps/api/place";

    public static String nearbySearchPath = "/nearbysearch/output?";

    public static String apiKey = "YOUR_GOOGLE_PLACES_API_KEY";

    public static String photoPath = "/photo?";

    public static String detailsPath = "/details/output?";

}
