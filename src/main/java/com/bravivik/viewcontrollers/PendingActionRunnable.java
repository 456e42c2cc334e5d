package com.bravivik.viewcontrollers;

class PendingActionRunnable implements Runnable {
    final MapScreenFragment fragment;

    PendingActionRunnable(MapScreenFragment mapscreenfragment) {
        super();
        fragment = mapscreenfragment;
    }

    /**
     * Applies any waiting filter first, then closes the filter popup if it is still showing.
     */
    public void run() {
        if (fragment.pendingFilter != null) {
            fragment.applyPendingFilter();
        }
        if (fragment.filterPopup != null && fragment.filterPopup.isShowing()) {
            fragment.filterPopup.dismiss();
        }
    }
}
