/*
 * Turns the outcome of one publisher thumbnail load into a map marker at the stored coordinates.
 * Success uses the loaded bitmap as the icon, and failure or cancellation uses the default red
 * marker. Every stage is logged with the image URL. A marker is added only while the fragment is
 * attached, because a load can end after the fragment has left the screen.
 */
package com.bravivik.viewcontrollers;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.google.android.gms.maps.model.LatLng;

class ThumbnailLoadListener extends SimpleImageLoadingListener {
	
	/**
	 * Used only in the log lines; the bitmap itself arrives as an argument.
	 */
	final ImageView thumbnailView;
	final LatLng position;
	final LocationMapFragment fragment;
	
	ThumbnailLoadListener(LocationMapFragment fragment, ImageView thumbnailView, LatLng position) {
		this.fragment = fragment;
		this.thumbnailView = thumbnailView;
		this.position = position;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		Log.i("LocationMapViewPage", "started loading image url: " + imageUri + ", imageView: " + thumbnailView);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		Log.e("LocationMapViewPage", "failed loading image url: " + imageUri + ", imageView: " + thumbnailView);
		// A failed load still gives its location a marker, with the default icon.
		if ((fragment.getSherlockActivity() != null) && fragment.isAdded()) {
			fragment.addPublisherMarker(null, position);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Log.i("LocationMapViewPage", "successfully loading image url: " + imageUri + ", imageView: " + thumbnailView);
		if ((fragment.getSherlockActivity() != null) && fragment.isAdded()) {
			fragment.addPublisherMarker(loadedImage, position);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		Log.w("LocationMapViewPage", "cancelled loading image url: " + imageUri + ", imageView: " + thumbnailView);
		if ((fragment.getSherlockActivity() != null) && fragment.isAdded()) {
			fragment.addPublisherMarker(null, position);
		}
	}
}
