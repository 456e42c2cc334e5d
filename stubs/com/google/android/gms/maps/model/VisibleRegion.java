// Stand-in for Google Play services maps (com.google.android.gms.maps.model.VisibleRegion), not served on Maven Central.
package com.google.android.gms.maps.model;

/**
 * The part of the world the camera shows.
 */
public final class VisibleRegion {

    /**
     * Play services adds four corner points.
     */
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
