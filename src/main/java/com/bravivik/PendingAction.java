package com.bravivik;

/**
* Pending Action will be flushed after connection is restored
*/
public interface PendingAction {
  /**
   * Called on the thread of runWhenConnected or of the connectivity callback.
   */
  void run();
}
