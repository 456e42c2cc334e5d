/*
 * Touch listener that hides the keyboard through MapViewFragment on every touch event of the list.
 */
package com.bravivik.viewcontrollers;

import android.view.MotionEvent;
import android.view.View;

class MapListTouchListener implements View.OnTouchListener {
    final MapViewFragment fragment;

    MapListTouchListener(MapViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Returning false lets the list still scroll and click after the keyboard is hidden.
     */
    public boolean onTouch(View view, MotionEvent motionevent) {
        fragment.hideKeyboard();
        return false;
    }
}
