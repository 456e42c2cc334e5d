/*
 * Hides the fragment's soft keyboard on any touch of the view it is attached to.
 */
package com.bravivik.viewcontrollers;

import android.view.MotionEvent;
import android.view.View;

class FilterTouchListener implements View.OnTouchListener {
    final MapViewFragment fragment;

    FilterTouchListener(MapViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        fragment.hideKeyboard();
        // False leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
