package com.bravivik.viewcontrollers;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final MapScreenFragment fragment;

    BackKeyListener(MapScreenFragment mapscreenfragment) {
        super();
        fragment = mapscreenfragment;
    }

    public boolean onKey(View view, int i, KeyEvent keyevent) {
        if (fragment.filterPopup != null && fragment.filterPopup.isShowing()) {
            fragment.filterPopup.dismiss();
        }
        // Always true, so every key event on this view is consumed, not only the back key.
        return true;
    }
}
