/*
 * Listens to one carpark image load and adds that carpark's parking marker when loading completes,
 * fails or is cancelled. The carpark is captured at construction; the bitmap is passed on
 * completion and null otherwise.
 */
package com.bravivik.viewcontrollers;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bravivik.carpark.model.spi.CarparkInfo;

class ThumbnailImageListener extends SimpleImageLoadingListener {
    final MapViewFragment fragment;

    /**
     * Appears only in log messages; the bitmap reaches the map through addParkingMarker.
     */
    final ImageView imageView;
    final CarparkInfo location;

    ThumbnailImageListener(MapViewFragment fragment, ImageView imageView, CarparkInfo carpark) {
        super();
        this.fragment = fragment;
        this.imageView = imageView;
        location = carpark;
    }

    /**
     * Only logs under the MapViewFragment tag; no marker is added until the load ends.
     */
    public void onLoadingStarted(String url, View view) {
        Log.i("MapViewFragment", (new StringBuilder()).append("started loading image url: ").append(url).append(", imageView: ").append(imageView).toString());
    }

    public void onLoadingFailed(String url, View view, FailReason failreason) {
        Log.e("MapViewFragment", (new StringBuilder()).append("failed loading image url: ").append(url).append(", imageView: ").append(imageView).toString());
        fragment.addParkingMarker(location, null);
    }

    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
        Log.i("MapViewFragment", (new StringBuilder()).append("successfully loading image url: ").append(url).append(", imageView: ").append(imageView).toString());
        fragment.addParkingMarker(location, bitmap);
    }

    /**
     * Cancellation is treated like failure, so the carpark still gets a marker.
     */
    public void onLoadingCancelled(String url, View view) {
        Log.w("MapViewFragment", (new StringBuilder()).append("cancelled loading image url: ").append(url).append(", imageView: ").append(imageView).toString());
        fragment.addParkingMarker(location, null);
    }
}
