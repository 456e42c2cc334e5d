package com.bravivik.utility.location;

import android.content.Context;
import android.location.Location;

import com.bravivik.models.UserLocation;

/**
 * Stores an obtained Location in the UserLocation model and notifies the callback.
 */
public class LocationResolver {

    public static boolean enabled = true;

    protected static void deliverLocation(Location location, LocationCallback callback, Context context) {
        // The location is stored before the callback runs, so the callback can read it from
        // UserLocation.
        UserLocation.getUserLocationObject().setObtainedLocation(location);
        callback.onResult(true);
        return;
    }

}
