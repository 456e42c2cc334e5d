package com.bravivik.viewcontrollers;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on this panel restarts the popup dismiss timer.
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
