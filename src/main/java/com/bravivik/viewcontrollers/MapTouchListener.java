/*
 * Hides the fragment's soft keyboard whenever the map view is touched.
 */
package com.bravivik.viewcontrollers;

import android.view.MotionEvent;
import android.view.View;

class MapTouchListener implements View.OnTouchListener {
    final MapViewFragment fragment;

    MapTouchListener(MapViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        fragment.hideKeyboard();
        // False leaves the event unconsumed, so the view still receives it.
        return false;
    }
}
