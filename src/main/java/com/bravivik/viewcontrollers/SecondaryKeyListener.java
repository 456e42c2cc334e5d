/*
 * Key listener that closes the distance popup if it exists and is showing.
 */
package com.bravivik.viewcontrollers;

import android.view.KeyEvent;
import android.view.View;

import com.bravivik.customwidget.KeyListener;

class SecondaryKeyListener implements KeyListener {
    final WallPageFragment owner;

    SecondaryKeyListener(WallPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (this.owner.distancePopup != null && this.owner.distancePopup.isShowing()) {
            this.owner.distancePopup.dismiss();
        }
        // Returns true for every key and action, even when nothing was closed, so each event
        // counts as consumed.
        return true;
    }
}
