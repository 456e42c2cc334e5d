/*
 * Touch listener that BasePopup.setContentView puts on the content view; returning false leaves
 * touches to normal handling.
 */
package com.bravivik.customwidget;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
	
	final BasePopup owner;
    
    NoOpTouchListener(BasePopup owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
