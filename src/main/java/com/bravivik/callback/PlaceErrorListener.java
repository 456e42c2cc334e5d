package com.bravivik.callback;

import android.util.Log;

/**
 * Simple Listener to report errors from failed requests.
 */
class PlaceErrorListener implements PlaceListener {

  /**
   * Creates the listener.
   * @param owner The owner of this handler
   */
  PlaceErrorListener(final PlaceRequest owner) {
    this.owner = owner;
  }

  @Override
  public void onError(final int statusCode, final String message) {
    // Errors only go to the debug log with their code. Successes are ignored.
    Log.d(PlaceRequest.TAG,"error code: "+statusCode+". "+ message);
  }

  @Override
  public void onSuccess(Object result) {
    // Deliberately set to no-op
  }

  final PlaceRequest owner;

}
