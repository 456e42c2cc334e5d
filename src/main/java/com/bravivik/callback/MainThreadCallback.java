/*
 * Receives results as a PlaceListener and wraps each one in a SuccessTask or ErrorTask, posting it
 * to the task's handler so the task's own listener gets it there.
 */
package com.bravivik.callback;

import android.util.Log;

class MainThreadCallback implements PlaceListener {

    final PlaceDetailTask task;

    MainThreadCallback(final PlaceDetailTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(final Object response) {
        Log.d(PlaceDetailTask.TAG, "Request Complete");
        task.handler.post(new SuccessTask(this, response));
    }

    @Override
    public void onError(final int statusCode, final String message) {
        task.handler.post(new ErrorTask(this, statusCode, message));
    }

}
