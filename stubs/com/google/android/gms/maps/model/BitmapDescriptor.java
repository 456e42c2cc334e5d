// Stand-in for Google Play services maps (com.google.android.gms.maps.model.BitmapDescriptor), not served on Maven Central.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * A marker icon. Nothing is drawn, so it only records where the image comes from.
 */
public final class BitmapDescriptor {

    final int resourceId;
    final Bitmap bitmap;
    final float hue;

    BitmapDescriptor(int resourceId, Bitmap bitmap, float hue) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.hue = hue;
    }
}
