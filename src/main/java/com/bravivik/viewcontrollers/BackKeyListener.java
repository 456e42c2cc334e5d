/*
 * Closes MapViewFragment's distance popup when a key event arrives and the popup exists and is
 * showing.
 */
package com.bravivik.viewcontrollers;

import android.view.KeyEvent;
import android.view.View;

import com.bravivik.customwidget.KeyListener;

class BackKeyListener implements KeyListener {
    final MapViewFragment fragment;

    BackKeyListener(MapViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (fragment.distancePopup != null && fragment.distancePopup.isShowing()) {
            fragment.distancePopup.dismiss();
        }
        // Reports true for every key, whether or not a popup was closed.
        return true;
    }
}
