package com.bravivik.viewcontrollers;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the list restarts the popup dismiss timer.
 */
class ListTouchListener implements View.OnTouchListener {
    final WallPageFragment owner;

    ListTouchListener(WallPageFragment owner) {
        this.owner = owner;
    }

    public boolean onTouch(View v, MotionEvent event) {
        this.owner.restartDismissTimer();
        // false keeps normal scrolling and clicks.
        return false;
    }
}
