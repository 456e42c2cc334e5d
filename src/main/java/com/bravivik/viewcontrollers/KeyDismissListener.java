/*
 * Key listener that closes the sort popup if it exists and is showing.
 */
package com.bravivik.viewcontrollers;

import android.view.KeyEvent;
import android.view.View;

import com.bravivik.customwidget.KeyListener;

class KeyDismissListener implements KeyListener {
    final WallPageFragment owner;

    KeyDismissListener(WallPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (this.owner.sortPopup != null && this.owner.sortPopup.isShowing()) {
            this.owner.sortPopup.dismiss();
        }
        // Returns true for every key and action, even when no popup was closed, so each event
        // counts as consumed.
        return true;
    }
}
