// Stand-in for Google Play services maps (com.google.android.gms.maps.model.CircleOptions), not served on Maven Central.
package com.google.android.gms.maps.model;

/**
 * The settings of a circle to add: centre, radius in metres and colours.
 */
public final class CircleOptions {

    LatLng center;
    double radius;
    int strokeColor = 0xff000000;
    int fillColor;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }
}
