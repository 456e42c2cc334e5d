package com.bravivik.viewcontrollers;

import android.view.KeyEvent;
import android.view.View;

/**
 * Closes the main popup on any key.
 */
class KeyDismissListener implements View.OnKeyListener {
    final WallPageFragment owner;

    KeyDismissListener(WallPageFragment roller) {
        this.owner = roller;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // A null or hidden popup is left alone.
        if (this.owner.popup != null && this.owner.popup.isShowing()) {
            this.owner.popup.dismiss();
        }
        // Every key event is consumed, even when no popup is showing.
        return true;
    }
}
