/*
 * Adapts a data-source load listener to a LoadCallback. Success calls onComplete, failure calls
 * onDone and then onError, and cancellation reports nothing.
 */
package com.bravivik;

import com.bravivik.client.android.AppLoadListener;

class StartupCallback implements AppLoadListener {
  final BravivikApplication application;
  final LoadCallback callback;

  StartupCallback(BravivikApplication application, LoadCallback callback) {
    this.application = application;
    this.callback = callback;
  }

  @Override
  public void onCancelled() {
  }

  @Override
  public void onSuccess(Object result) {
    // The result must be a Long; any other type makes this cast throw ClassCastException.
    handleSuccess((Long) result);
  }

  public void handleSuccess(Long result) {
    callback.onComplete();
  }

  @Override
  public void onFailure(Throwable error) {
    // onDone is called before onError, and only on failure; success calls onComplete alone.
    callback.onDone();
    callback.onError(error);
  }
}
