/*
 * Listener passed with each URL-based sidebar icon load. Each of its four callbacks has an empty
 * body, so load start, failure, completion and cancellation add nothing to what the image loader
 * already does.
 */
package com.bravivik.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class SidebarImageListener extends SimpleImageLoadingListener
{

	final SidebarAdapter parentAdapter;

	SidebarImageListener(SidebarAdapter adapter){
		parentAdapter = adapter;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view){

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason){

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage){

	}


	@Override
	public void onLoadingCancelled(String imageUri, View view){

	} 

}
