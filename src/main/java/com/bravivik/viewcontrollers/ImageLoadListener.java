package com.bravivik.viewcontrollers;

import android.graphics.Bitmap;
import android.view.View;

    /**
     * Shows the owner's progress indicator when the first callback fires and hides it on the other
     * three.
     */
    class ImageLoadListener extends com.b.a.b.f.c {

        final AttachmentFragmentFactory owner;
        ImageLoadListener(AttachmentFragmentFactory owner){
            this.owner = owner;
        }

        @Override
        public void a(String s, View view) {
            // Only this overload makes the indicator visible.
            owner.setProgressVisibility(View.VISIBLE);
        }

        @Override
        public void a(String s, View view, com.b.a.b.a.b_2 failReason) {
            // This overload, the next and b all hide the indicator, so every one of those endings
            // clears it.
            owner.setProgressVisibility(View.GONE);
        }

        @Override
        public void a(String s, View view, Bitmap bitmap) {
            owner.setProgressVisibility(View.GONE);
        }

        @Override
        public void b(String s, View view) {
            owner.setProgressVisibility(View.GONE);
        }
    }
