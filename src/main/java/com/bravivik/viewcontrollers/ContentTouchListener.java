package com.bravivik.viewcontrollers;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the content restarts the popup dismiss timer.
 */
class ContentTouchListener implements View.OnTouchListener {
    final WallPageFragment owner;

    ContentTouchListener(WallPageFragment owner) {
        this.owner = owner;
    }

    public boolean onTouch(View v, MotionEvent event) {
        this.owner.restartDismissTimer();
        // false lets the touch reach the view as usual.
        return false;
    }
}
