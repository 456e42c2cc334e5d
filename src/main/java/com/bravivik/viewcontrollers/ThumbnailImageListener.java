package com.bravivik.viewcontrollers;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.a.b_2;
import com.b.a.b.f.c;
import com.bravivik.carpark.model.spi.CarparkInfo;

/**
 * Adds the carpark marker after its thumbnail load ends; failure, cancellation and success each
 * add one marker.
 */
class ThumbnailImageListener extends c {
    final MapScreenFragment fragment;

    final ImageView imageView;
    final CarparkInfo location;

    ThumbnailImageListener(MapScreenFragment mapscreenfragment, ImageView imageview, CarparkInfo carpark) {
        super();
        fragment = mapscreenfragment;
        imageView = imageview;
        location = carpark;
    }

    public void a(String url, View view) {
        Log.i("MapViewFragment", (new StringBuilder()).append("started loading image url: ").append(url).append(", imageView: ").append(imageView).toString());
    }

    /**
     * On failure the carpark is still shown, with a null bitmap.
     */
    public void a(String url, View view, b_2 failreason) {
        Log.e("MapViewFragment", (new StringBuilder()).append("failed loading image url: ").append(url).append(", imageView: ").append(imageView).toString());
        fragment.addCarparkMarker(location, null);
    }

    public void a(String url, View view, Bitmap bitmap) {
        Log.i("MapViewFragment", (new StringBuilder()).append("successfully loading image url: ").append(url).append(", imageView: ").append(imageView).toString());
        fragment.addCarparkMarker(location, bitmap);
    }

    /**
     * Cancellation falls back the same way, adding the marker without an image.
     */
    public void b(String url, View view) {
        Log.w("MapViewFragment", (new StringBuilder()).append("cancelled loading image url: ").append(url).append(", imageView: ").append(imageView).toString());
        fragment.addCarparkMarker(location, null);
    }
}
