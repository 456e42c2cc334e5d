/*
 * Sends every key event from the category popup to MapViewFragment, whatever the key or action.
 */
package com.bravivik.viewcontrollers;

import android.view.KeyEvent;
import android.view.View;

import com.bravivik.customwidget.KeyListener;

class CategoryPopupKeyListener implements KeyListener {
    final MapViewFragment fragment;

    CategoryPopupKeyListener(MapViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Every key event goes to applyCategoryFilter, and its result decides whether the event is
     * consumed.
     */
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // True consumes the key and false passes it on, for presses and releases alike.
        return fragment.applyCategoryFilter();
    }
}
