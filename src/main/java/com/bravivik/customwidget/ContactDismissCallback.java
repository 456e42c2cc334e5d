/*
 * Notified with no arguments by ContactQuickView's onDismiss when its popup closes.
 */
package com.bravivik.customwidget;

public interface ContactDismissCallback {

  public void onDismissed();
}
