package com.bravivik.viewcontrollers;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener2 implements View.OnTouchListener {
    final MapViewFragment fragment;

    ListTouchListener2(MapViewFragment mapscreenfragment) {
        super();
        fragment = mapscreenfragment;
    }

    /**
     * Returning false lets the list still scroll and click after the keyboard is hidden.
     */
    public boolean onTouch(View view, MotionEvent motionevent) {
        fragment.hideKeyboard();
        return false;
    }
}
