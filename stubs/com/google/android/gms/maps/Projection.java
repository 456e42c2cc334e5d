// Stand-in for Google Play services maps (com.google.android.gms.maps.Projection), not served on Maven Central.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Web Mercator between the map's camera and its view: the world is a square of 256 dp at zoom 0
 * that doubles with each zoom level; x and y run from 0 to 1 (west to east, north to south).
 */
public final class Projection {

    private final CameraPosition camera;
    private final int viewWidth;
    private final int viewHeight;
    private final float density;

    Projection(CameraPosition camera, int viewWidth, int viewHeight, float density) {
        this.camera = camera;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.density = density;
    }

    /** The box the view shows around the camera target. */
    public VisibleRegion getVisibleRegion() {
        // Tilt and bearing are ignored, giving an upright box; Play services accounts for both.
        double worldPx = 256 * density * Math.pow(2, camera.zoom);
        double x = mercatorX(camera.target.longitude);
        double y = mercatorY(camera.target.latitude);
        double halfX = viewWidth / (2 * worldPx);
        double halfY = viewHeight / (2 * worldPx);
        LatLng southwest = new LatLng(latitude(Math.min(1, y + halfY)), longitude(x - halfX));
        LatLng northeast = new LatLng(latitude(Math.max(0, y - halfY)), longitude(x + halfX));
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    static double mercatorY(double latitude) {
        double phi = Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude)));
        return 0.5 - Math.log(Math.tan(Math.PI / 4 + phi / 2)) / (2 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360 - 180;
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
