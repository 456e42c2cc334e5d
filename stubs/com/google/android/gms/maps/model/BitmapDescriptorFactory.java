// Stand-in for Google Play services maps (com.google.android.gms.maps.model.BitmapDescriptorFactory), not served on Maven Central.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Works before maps are initialised, where Play services throws.
 */
public final class BitmapDescriptorFactory {

    public static final float HUE_RED = 0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null, -1f);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(0, image, -1f);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(0, null, hue);
    }
}
