package com.bravivik.customwidget;

/**
 * Notified when a QuickView popup closes.
 */
public interface DismissCallback {

  public void onDismissed();
}
