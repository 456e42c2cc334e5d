/*
 * Runs deferred work for MapViewFragment: applies the category filter if a view was clicked, then
 * closes any distance popup still showing.
 */
package com.bravivik.viewcontrollers;

class PendingActionRunnable implements Runnable {
    final MapViewFragment fragment;

    PendingActionRunnable(MapViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.clickedView != null) {
            fragment.applyCategoryFilter();
        }
        if (fragment.distancePopup != null && fragment.distancePopup.isShowing()) {
            fragment.distancePopup.dismiss();
        }
    }
}
