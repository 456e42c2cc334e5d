/*
 * Runnable that passes a stored response to the onSuccess of the listener reached through its
 * parent callback's task.
 */
package com.bravivik.callback;

class SuccessTask implements Runnable {

    final MainThreadCallback parent;

    final Object response;

    SuccessTask(MainThreadCallback parent, Object response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void run() {
        parent.task.listener.onSuccess(response);
    }

}
