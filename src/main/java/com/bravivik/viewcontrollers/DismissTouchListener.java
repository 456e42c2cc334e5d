/*
 * Restarts the popup's auto-dismiss countdown on every touch of its content; returning false
 * leaves the event unconsumed, so the touched views still handle it.
 */
package com.bravivik.viewcontrollers;

import android.view.MotionEvent;
import android.view.View;

class DismissTouchListener implements View.OnTouchListener {

    final WallPageController fragment;

    DismissTouchListener(WallPageController fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.resetDismissTimer();
        return false;
    }
}
