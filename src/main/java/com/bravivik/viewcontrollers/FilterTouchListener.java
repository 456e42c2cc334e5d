package com.bravivik.viewcontrollers;

import android.view.MotionEvent;
import android.view.View;

class FilterTouchListener implements View.OnTouchListener {
    final MapViewFragment fragment;

    FilterTouchListener(MapViewFragment mapscreenfragment) {
        super();
        fragment = mapscreenfragment;
    }

    /**
     * Returning false leaves the touch for the filter view to handle.
     */
    public boolean onTouch(View view, MotionEvent motionevent) {
        fragment.hideKeyboard();
        return false;
    }
}
