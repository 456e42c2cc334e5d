package com.bravivik.viewcontrollers;

import android.view.KeyEvent;
import android.view.View;

/**
 * Closes the secondary popup on any key.
 */
class SecondaryKeyListener implements View.OnKeyListener {
    final WallPageFragment owner;

    SecondaryKeyListener(WallPageFragment roller) {
        this.owner = roller;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // A null or hidden popup is left alone.
        if (this.owner.secondaryPopup != null && this.owner.secondaryPopup.isShowing()) {
            this.owner.secondaryPopup.dismiss();
        }
        // Every key event is consumed, even when no popup is showing.
        return true;
    }
}
