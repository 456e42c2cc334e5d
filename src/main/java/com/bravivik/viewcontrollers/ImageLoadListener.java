package com.bravivik.viewcontrollers;

import android.graphics.Bitmap;
import android.view.View;

    /**
     * Shows the owner's progress indicator when the first callback fires and hides it on the other
     * three.
     */
    class ImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

        final AttachmentFragment owner;
        ImageLoadListener(AttachmentFragment owner){
            this.owner = owner;
        }

        @Override
        public void onLoadingStarted(String s, View view) {
            // Only this callback makes the indicator visible.
            owner.setProgressVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
            // This callback and the next two all hide the indicator, so every one of those endings
            // clears it.
            owner.setProgressVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            owner.setProgressVisibility(View.GONE);
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
            owner.setProgressVisibility(View.GONE);
        }
    }
