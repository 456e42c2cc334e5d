/*
 * Touch interceptor BasePopup installs on its PopupWindow: a touch outside the popup dismisses it
 * and is consumed, while any other touch returns false so normal dispatch continues.
 */
package com.bravivik.customwidget;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
    
    final BasePopup owner;
    
    OutsideTouchListener(BasePopup owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            owner.popupWindow.dismiss();

            return true;
        }

        return false;
    }
}
