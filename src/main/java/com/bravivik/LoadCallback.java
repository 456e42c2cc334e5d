/*
 * Receives the outcome of a startup load started through loadWhenOnline.
 */
package com.bravivik;

public interface LoadCallback {
  void onComplete();

  void onError(Throwable error);

  void onDone();
}
