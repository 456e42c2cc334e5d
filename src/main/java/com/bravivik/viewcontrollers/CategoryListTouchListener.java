/*
 * Touch listener for a WallPageFragment's category list: every touch event, whatever its action,
 * calls the fragment's restartDismissTimer.
 */
package com.bravivik.viewcontrollers;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the category list restarts the popup dismiss timer.
 */
class CategoryListTouchListener implements View.OnTouchListener {
    final WallPageFragment owner;

    CategoryListTouchListener(WallPageFragment owner) {
        this.owner = owner;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Runs for every event of a gesture, down, move and up alike, so the timer restarts
        // throughout a drag.
        this.owner.restartDismissTimer();
        // false lets the touch reach the view as usual.
        return false;
    }
}
