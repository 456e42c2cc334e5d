/*
 * Image loader callback that shows an optional placeholder and progress bar while a picture loads:
 * the placeholder is set on start, failure and cancel, and the progress bar is shown on start and
 * hidden on every end state. A completed load instead fades the view in with SmartImageView's
 * animation.
 */
package com.bravivik.customwidget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {

	private int placeholderResId;
	private ProgressBar progressBar;

	public ImageLoadListener(int placeholderResId, ProgressBar progressBar) {
		this.placeholderResId = placeholderResId;
		this.progressBar = progressBar;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		applyPlaceholder(view);
		setProgressVisibility(View.VISIBLE);
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		applyPlaceholder(view);
		setProgressVisibility(View.GONE);
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		applyPlaceholder(view);
		setProgressVisibility(View.GONE);
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The loaded bitmap fades in over two seconds rather than appearing at once.
		view.setAnimation(SmartImageView.createFadeInAnimation());
		setProgressVisibility(View.GONE);
	}
	
	private void applyPlaceholder(View target) {
		// A placeholder id of -1 means none; non-ImageView targets are left untouched.
		if(placeholderResId != -1 && target instanceof ImageView) {
			((ImageView)target).setImageResource(placeholderResId);
		}
	}
	
	private void setProgressVisibility(int visibility) {
		// The progress bar is optional, so a null one is simply skipped.
		if(progressBar != null) {
			progressBar.setVisibility(visibility);
		}
	}
	
}
