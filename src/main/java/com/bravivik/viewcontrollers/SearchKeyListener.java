package com.bravivik.viewcontrollers;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {
    final MapScreenFragment fragment;

    SearchKeyListener(MapScreenFragment mapscreenfragment) {
        super();
        fragment = mapscreenfragment;
    }

    /**
     * Every key event goes to applyPendingFilter, and its result decides whether the event is
     * consumed.
     */
    public boolean onKey(View view, int i, KeyEvent keyevent) {
        return fragment.applyPendingFilter();
    }
}
