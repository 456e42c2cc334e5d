package com.bravivik.viewcontrollers;

import android.os.AsyncTask;
import android.view.View;

import com.bravivik.util.geo.GeoPoint;

class InfoCloseClickListener implements View.OnClickListener {
    final MapScreenFragment fragment;

    InfoCloseClickListener(MapScreenFragment mapscreenfragment) {
        super();
        fragment = mapscreenfragment;
    }

    public void onClick(View view) {
        // 8 is View.GONE.
        fragment.infoPanel.setVisibility(8);
        // Cancels the load only while it is running and not already cancelled.
        if (fragment.selectedPublisher != null && fragment.isAdded() && fragment.loadTask != null && fragment.loadTask.getStatus() == AsyncTask.Status.RUNNING && !fragment.loadTask.isCancelled()) {
            fragment.loadTask.cancel(true);
        }
        if (fragment.publisherMode) {
            // Centres only when not opened from the list; needs selectedPublisher with at least
            // one location.
            if (!fragment.getArguments().getBoolean("isFromList")) {
                fragment.centerMapOn((GeoPoint) fragment.selectedPublisher.getLocations().get(0));
            }
            fragment.loadPublisherItems();
        } else {
            fragment.clearPublisherSelection();
            fragment.loadWallItems();
        }
    }
}
