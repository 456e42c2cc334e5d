// Stand-in for Google Play services maps (com.google.android.gms.maps.CameraUpdate), not served on Maven Central.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera move made by CameraUpdateFactory: a whole camera position, a new target keeping the
 * zoom, or bounds to fit into a view of width x height pixels keeping padding pixels free at
 * each edge.
 */
public final class CameraUpdate {

    private final CameraPosition position;
    private final LatLng target;
    final LatLngBounds bounds;
    final int width;
    final int height;
    final int padding;

    CameraUpdate(CameraPosition position, LatLng target, LatLngBounds bounds, int width, int height, int padding) {
        this.position = position;
        this.target = target;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /** The camera after this move from the current one, on a screen of the given density. */
    CameraPosition apply(CameraPosition current, float density) {
        if (position != null) {
            return position;
        }
        if (target != null) {
            return new CameraPosition(target, current.zoom, current.tilt, current.bearing);
        }
        double west = Projection.mercatorX(bounds.southwest.longitude);
        double east = Projection.mercatorX(bounds.northeast.longitude);
        if (east < west) {
            east += 1;
        }
        double north = Projection.mercatorY(bounds.northeast.latitude);
        double south = Projection.mercatorY(bounds.southwest.latitude);
        LatLng center = new LatLng(Projection.latitude((north + south) / 2), Projection.longitude((west + east) / 2));

        double zoom = GoogleMap.MAX_ZOOM;
        double tile = 256 * density;
        if (east - west > 0) {
            zoom = Math.min(zoom, log2((width - 2 * padding) / (tile * (east - west))));
        }
        if (south - north > 0) {
            zoom = Math.min(zoom, log2((height - 2 * padding) / (tile * (south - north))));
        }
        if (Double.isNaN(zoom) || zoom < GoogleMap.MIN_ZOOM) {
            zoom = GoogleMap.MIN_ZOOM;
        }
        return new CameraPosition(center, (float) zoom, 0f, 0f);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
