package com.bravivik.viewcontrollers;

import android.view.MotionEvent;
import android.view.View;

class ViewTouchListener implements View.OnTouchListener {
    final MapViewFragment fragment;

    ViewTouchListener(MapViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Returning false keeps the touch unconsumed for the view's own handling.
     */
    public boolean onTouch(View view, MotionEvent motionevent) {
        fragment.hideKeyboard();
        return false;
    }
}
