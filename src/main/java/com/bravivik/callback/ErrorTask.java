/*
 * Runnable that passes a stored status code and message to the onError of the listener reached
 * through its parent callback's task.
 */
package com.bravivik.callback;

class ErrorTask implements Runnable {

    final MainThreadCallback parent;

    final int statusCode;

    final String message;

    ErrorTask(MainThreadCallback parent, int statusCode, String message) {
        this.parent = parent;
        this.statusCode = statusCode;
        this.message = message;
    }

    @Override
    public void run() {
        parent.task.listener.onError(statusCode, message);
    }

}
