/*
 * Click handler for the map's refresh button. It hides the button, cancels a running parkingTask,
 * then reloads publishers. In listMode it calls fetchPublishers, after possibly loading car parks
 * first; otherwise it calls fetchVisiblePublishers.
 */
package com.bravivik.viewcontrollers;

import android.os.AsyncTask;
import android.view.View;

class RefreshButtonClickListener implements View.OnClickListener {
    final MapViewFragment fragment;

    RefreshButtonClickListener(MapViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.refreshButton.setVisibility(View.GONE);
        // Cancels the load only while it is running and not already cancelled.
        if (fragment.publisher != null && fragment.isAdded() && fragment.parkingTask != null && fragment.parkingTask.getStatus() == AsyncTask.Status.RUNNING && !fragment.parkingTask.isCancelled()) {
            // Passing true lets the task's thread be interrupted as well as marked cancelled.
            fragment.parkingTask.cancel(true);
        }
        if (fragment.listMode) {
            // Centres only when not opened from the list; needs publisher with at least
            // one location.
            if (!fragment.getArguments().getBoolean("isFromList")) {
                fragment.loadCarparksAround(fragment.publisher.getLocations().get(0));
            }
            fragment.fetchPublishers();
        } else {
            fragment.fetchVisiblePublishers();
        }
    }
}
