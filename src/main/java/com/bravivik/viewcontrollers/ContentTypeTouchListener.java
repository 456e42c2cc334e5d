/*
 * Touch listener that hides the soft keyboard through MapViewFragment on every touch event of its
 * view.
 */
package com.bravivik.viewcontrollers;

import android.view.MotionEvent;
import android.view.View;

class ContentTypeTouchListener implements View.OnTouchListener {
    final MapViewFragment fragment;

    ContentTypeTouchListener(MapViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Returning false keeps the search view's own touch handling.
     */
    public boolean onTouch(View view, MotionEvent motionevent) {
        fragment.hideKeyboard();
        return false;
    }
}
