/*
 * ImageView that loads its image either from a drawable resource named by a LocalPicture or from a
 * URL, directly or via a RemotePicture, through the shared ImageLoader. Remote loads pass an
 * ImageLoadListener that drives an optional placeholder and progress bar; local loads hide the
 * progress bar at once. createFadeInAnimation supplies the fade that listener plays when a
 * download completes.
 */
package com.bravivik.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravivik.entities.subtypes.LocalPicture;
import com.bravivik.entities.subtypes.Picture;
import com.bravivik.entities.subtypes.RemotePicture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartImageView extends ImageView {

	private final static Logger logger = LoggerFactory.getLogger(SmartImageView.class);
	
	/**
	 * Kept for the resource and package lookups in setPicture.
	 */
	private Context context;

	public SmartImageView(Context context) {
		super(context);
		this.context = context;
	}
	
	public SmartImageView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
	}

	public SmartImageView(Context context, AttributeSet attr, int defStyles) {
		super(context, attr, defStyles);
		this.context = context;
	}
	
	/**
	 * Overloads without a placeholder pass -1, which ImageLoadListener treats as no placeholder.
	 */
	public void setUrl(String imageUrl, ProgressBar progressBar) {
	    setUrl(imageUrl, -1, progressBar);
	}
	
	public void setUrl(String imageUrl) {
        setUrl(imageUrl, -1, null);
    }
	
	public void setUrl(String imageUrl, int placeholderResId, ProgressBar progressBar) {
        ImageLoader.getInstance().displayImage(imageUrl, this, new ImageLoadListener(placeholderResId, progressBar));
    }
	
	public void setPicture(Picture picture, ProgressBar progressBar) {
	    setPicture(picture, -1, progressBar);
	}
	
	public void setPicture(Picture picture) {
		setPicture(picture, -1, null);
	}
	
	public void setPicture(Picture picture, int placeholderResId) {
	    setPicture(picture, placeholderResId, null);
	}
	
	public void setPicture(Picture picture, int placeholderResId, ProgressBar progressBar) {
		// A picture of neither subtype, including null, leaves the view unchanged.
		if(picture instanceof LocalPicture) {
			LocalPicture localPic = (LocalPicture)picture;
			// Looks up the drawable by name in the app's own package. getIdentifier returns 0 when
			// no such drawable exists.
			int id = context.getResources().getIdentifier(localPic.getName(), "drawable" , context.getPackageName());
			logger.info("Local Picture - " + context.getPackageName() + "/" + localPic.getName() + " -> (" + id + ")");
			// No download happens for a local drawable, so any progress bar is hidden immediately.
			if(progressBar != null) {
			    progressBar.setVisibility(View.GONE);
			}
			setImageResource(id);
		} else if (picture instanceof RemotePicture) {
			RemotePicture remotePic = (RemotePicture)picture;
			String imageUrl = remotePic.getUrl();
			// URLs with this prefix get fit mode plus the view's current size, e.g. a 300×200 view
			// appends ?rm=fit&w=300&h=200; before layout both sizes are 0.
			if(imageUrl.startsWith("http://imagebroker.example")) {
				imageUrl += "?rm=fit";
				imageUrl += "&w=" + getWidth();
				imageUrl += "&h=" + getHeight();
			}
			logger.info("Remote Picture - " + imageUrl);
			ImageLoader.getInstance().displayImage(imageUrl, this, new ImageLoadListener(placeholderResId, progressBar));
		}
	}
	
	/**
	 * Alpha runs from 0 to 1 over 2000 ms, slowing toward the end.
	 */
	static Animation createFadeInAnimation() {
		Animation fadeIn = new AlphaAnimation(0.f, 1.f);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(2000);
		
		return fadeIn;
	}
	
	
}
