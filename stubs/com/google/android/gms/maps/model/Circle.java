// Stand-in for Google Play services maps (com.google.android.gms.maps.model.Circle), not served on Maven Central.
package com.google.android.gms.maps.model;

import java.util.Collection;

/**
 * A circle on a map, kept in its map's circle list until removed.
 */
public final class Circle {

    private final Collection<Circle> owner;
    private final CircleOptions options;
    private float strokeWidth = 10f;

    public Circle(Collection<Circle> owner, CircleOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public LatLng getCenter() {
        return options.center;
    }

    /** The radius in metres. */
    public double getRadius() {
        return options.radius;
    }

    public int getStrokeColor() {
        return options.strokeColor;
    }

    public int getFillColor() {
        return options.fillColor;
    }

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void remove() {
        owner.remove(this);
    }
}
