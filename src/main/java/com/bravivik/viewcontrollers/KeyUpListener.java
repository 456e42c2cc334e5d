package com.bravivik.viewcontrollers;

import android.view.KeyEvent;
import android.view.View;

import com.bravivik.customwidget.KeyListener;

/**
 * Applies the category selection when a key is released.
 */
class KeyUpListener implements KeyListener {
    final WallPageFragment owner;

    KeyUpListener(WallPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (KeyEvent.ACTION_UP == event.getAction()) {
            // The canDismissCategories result decides whether the key-up is consumed.
            return this.owner.canDismissCategories();
        } else {
            // Key-down and other actions are not consumed.
            return false;
        }
    }
}
