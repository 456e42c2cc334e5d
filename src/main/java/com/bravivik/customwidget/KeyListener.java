package com.bravivik.customwidget;

import android.view.KeyEvent;
import android.view.View;

/**
 * Receives key events forwarded by QuickView. The return value is ignored.
 */
public interface KeyListener {

  public boolean onKey(View v, int keyCode, KeyEvent event);
}
