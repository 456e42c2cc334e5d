package com.bravivik.viewcontrollers;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on this panel hides the keyboard.
 */
class PanelTouchListener implements View.OnTouchListener {
    final WallPageFragment owner;

    PanelTouchListener(WallPageFragment owner) {
        this.owner = owner;
    }

    public boolean onTouch(View v, MotionEvent event) {
        this.owner.restartDismissTimer();
        // false lets the touch reach the view as usual.
        return false;
    }
}
