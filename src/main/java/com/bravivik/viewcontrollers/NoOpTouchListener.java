/*
 * Touch listener that ignores each event and returns false, leaving every one for the view to
 * handle.
 */
package com.bravivik.viewcontrollers;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
    final WallPageFragment owner;

    NoOpTouchListener(WallPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
