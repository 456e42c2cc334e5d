package com.bravivik.viewcontrollers;

import android.view.MotionEvent;
import android.view.View;

class RefreshTouchListener implements View.OnTouchListener {
    final WallPageFragment owner;

    RefreshTouchListener(WallPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This restarts the timer on every touch event, moves included. Returning false lets the view handle
        // the event too.
        owner.restartDismissTimer();
        return false;
    }
}
