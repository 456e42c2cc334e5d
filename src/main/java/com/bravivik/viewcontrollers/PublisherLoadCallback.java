/*
 * Takes a loaded list of wall items, stores it as the fragment's publisher pager and puts their
 * markers on the map, then, for a fragment opened from a list, loads carparks around the
 * publisher.
 */
package com.bravivik.viewcontrollers;

import com.bravivik.client.android.CategoryResult;
import com.bravivik.client.android.ListCallback;
import com.bravivik.entities.Publisher;
import com.bravivik.entities.interfaces.IWallItem;

import java.util.List;

class PublisherLoadCallback implements ListCallback<IWallItem> {
    final MapViewFragment fragment;

    PublisherLoadCallback(MapViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onItemsLoaded(List<IWallItem> list) {
        if (list != null) {
            // A non-null empty list still replaces the pager, but no markers or carparks follow.
            fragment.publisherPager = CategoryResult.fromIterator(list.iterator());
            if (list != null && list.size() > 0) {
                fragment.addPublisherMarkers(list, true);
                // publisher changes only when the first item is a Publisher; otherwise the
                // previous selection is kept.
                if (list.get(0) instanceof Publisher) {
                    fragment.publisher = (Publisher) list.get(0);
                }
                if (fragment.getArguments().getBoolean("isFromList")) {
                    // Needs non-null arguments and fragment.publisher set with at least one
                    // location; only the first location is searched around.
                    fragment.loadCarparksAround(fragment.publisher.getLocations().get(0));
                }
            }
        }
    }
}
