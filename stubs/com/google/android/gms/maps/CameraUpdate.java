// Stand-in for Google Play services maps (com.google.android.gms.maps.CameraUpdate), not served on Maven Central.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera move made by CameraUpdateFactory: the bounds to fit into a view of width x height
 * pixels, keeping padding pixels free at each edge.
 */
public final class CameraUpdate {

    final LatLngBounds bounds;
    final int width;
    final int height;
    final int padding;

    CameraUpdate(LatLngBounds bounds, int width, int height, int padding) {
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }
}
