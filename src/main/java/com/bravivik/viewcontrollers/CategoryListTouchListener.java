package com.bravivik.viewcontrollers;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the search area hides the keyboard.
 */
class CategoryListTouchListener implements View.OnTouchListener {
    final WallPageFragment owner;

    CategoryListTouchListener(WallPageFragment roller) {
        this.owner = roller;
    }

    public boolean onTouch(View v, MotionEvent event) {
        this.owner.restartDismissTimer();
        // false lets the touch reach the view as usual.
        return false;
    }
}
