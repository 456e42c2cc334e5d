/*
 * Holds one process-wide set of locations: the current application location, the previous one and
 * the last obtained fix. Setters store a copy of the given Location, so later changes to the
 * caller's object don't reach the stored values. Getters return the stored objects themselves.
 */
package com.bravivik.models;

import android.content.Context;
import android.location.Location;

/**
 * Model class for user location.
 */
public class UserLocation {

	private static UserLocation userLocation;
	private Location previousLocation;
	private Location applicationLocation;
    private Location obtainedLocation;
	
	private UserLocation() {	
	}

	/**
	 * Lazily creates the single instance; synchronized so concurrent first calls share one object.
	 */
	public static synchronized UserLocation getUserLocationObject() {
		if (userLocation == null) {
			userLocation = new UserLocation();
		}
		return userLocation;
	}

	public Location getCurrentApplicationLocation() {
		return applicationLocation;
	}
	
	public void setCurrentApplicationLocation(Location location) {
		this.applicationLocation = new Location(location);
	}	

	public Location getPreviousLocation() {
		return previousLocation;
	}

	public void setPreviousLocation(Location previousLocation) {
		this.previousLocation = new Location(previousLocation);
	}

	/**
	 * Shifts the current location into previous, when one exists, before storing the new one.
	 */
	public void setUserCurrentLocation(Location location) {		
		if (applicationLocation != null) previousLocation = new Location(applicationLocation);
        applicationLocation = new Location(location);
	}

    public Location getObtainedLocation() {
        return obtainedLocation;
    }

    public void setObtainedLocation(Location obtainedLocation) {
        this.obtainedLocation = new Location(obtainedLocation);
    }

    public void setUserLocationToObtainedLocation(Context context) {
        // Promotes the last obtained location to the current one; the current one becomes the previous.
        if (obtainedLocation != null) setUserCurrentLocation(obtainedLocation);
    }
	
}
