/*
 * Receives the outcome of one publisher marker image load and asks MapViewFragment to add that
 * publisher's marker when loading completes, fails or is cancelled. The position, item, placemark
 * and highlight flag are captured at construction and passed on unchanged, so the marker matches
 * the request that started the load. A finished load passes the bitmap; a failure or cancellation
 * passes null in its place.
 */
package com.bravivik.viewcontrollers;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.google.android.gms.maps.model.LatLng;
import com.bravivik.entities.Publisher;
import com.bravivik.entities.interfaces.IWallItem;
import com.bravivik.entities.subtypes.PublisherPlacemark;

class MarkerImageListener extends SimpleImageLoadingListener {

    /**
     * Used only in log messages; the loaded bitmap reaches the marker through addPublisherMarker,
     * not this view.
     */
    final ImageView imageView;
    final PublisherPlacemark placemark;
    final LatLng latLng;
    /**
     * Must be a Publisher, since each outcome except the start casts it before adding the marker.
     */
    final IWallItem item;
    final boolean highlighted;
    final MapViewFragment fragment;

    MarkerImageListener(MapViewFragment fragment, ImageView imageView, LatLng latLng, IWallItem item, PublisherPlacemark placemark, boolean highlighted) {
        super();
        this.fragment = fragment;
        this.imageView = imageView;
        this.latLng = latLng;
        this.item = item;
        this.placemark = placemark;
        this.highlighted = highlighted;
    }

    /**
     * Only logs; no marker is added until loading ends.
     */
    public void onLoadingStarted(String url, View view) {
        Log.i("MapViewFragment", (new StringBuilder()).append("started loading image url: ").append(url).append(", imageView: ").append(imageView).toString());
    }

    public void onLoadingFailed(String url, View view, FailReason failreason) {
        Log.e("MapViewFragment", (new StringBuilder()).append("failed loading image url: ").append(url).append(", imageView: ").append(imageView).toString());
        fragment.addPublisherMarker(null, latLng, (Publisher) item, placemark, highlighted);
    }

    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
        Log.i("MapViewFragment", (new StringBuilder()).append("successfully loading image url: ").append(url).append(", imageView: ").append(imageView).toString());
        fragment.addPublisherMarker(bitmap, latLng, (Publisher) item, placemark, highlighted);
    }

    public void onLoadingCancelled(String url, View view) {
        Log.w("MapViewFragment", (new StringBuilder()).append("cancelled loading image url: ").append(url).append(", imageView: ").append(imageView).toString());
        fragment.addPublisherMarker(null, latLng, (Publisher) item, placemark, highlighted);
    }
}
