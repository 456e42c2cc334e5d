/*
 * Handles the nearby-publisher list that MapViewFragment loads and puts it on the map.
 * onItemsLoaded keeps the whole list in wallItemPager, empties nearbyWallItems, and records
 * publishers that are new to the fragment's shared wallItems list. It then calls
 * addPublisherMarkers with true for this batch. While needsRefetch is set, it also passes the
 * earlier items with false and clears the flag, so that extra step runs once each time the flag is
 * set.
 */
package com.bravivik.viewcontrollers;

import com.bravivik.client.android.CategoryResult;
import com.bravivik.client.android.ListCallback;
import com.bravivik.entities.Publisher;
import com.bravivik.entities.interfaces.IWallItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class NearbyPublishersCallback implements ListCallback<IWallItem> {

    final MapViewFragment fragment;

    NearbyPublishersCallback(MapViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onItemsLoaded(List<IWallItem> list) {
        // A null list leaves the pager, both lists and the markers unchanged.
        if (list != null) {
            fragment.wallItemPager = CategoryResult.fromIterator(list.iterator());
            if (fragment.nearbyWallItems != null) {
                fragment.nearbyWallItems.clear();
            }
            // Only Publishers not yet in wallItems are recorded, into both wallItems and
            // nearbyWallItems.
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                IWallItem wallitem = (IWallItem) iterator.next();
                if (fragment.wallItems != null && !fragment.wallItems.contains(wallitem) && (wallitem instanceof Publisher)) {
                    fragment.wallItems.add((Publisher) wallitem);
                    fragment.nearbyWallItems.add(wallitem);
                }
            }

            if (list != null) {
                // The whole batch is passed, including items already in wallItems and items that
                // are not Publishers.
                fragment.addPublisherMarkers(list, true);
            }
            // One-shot: also shows previously known publishers that are not in this batch, passing
            // false, then clears the flag.
            if (fragment.needsRefetch) {
                ArrayList earlierItems = new ArrayList();
                for (Iterator iterator = fragment.wallItems.iterator(); iterator.hasNext();) {
                    IWallItem wallitem = (IWallItem) iterator.next();
                    if (!list.contains(wallitem)) {
                        earlierItems.add(wallitem);
                    }
                }

                fragment.needsRefetch = false;
                fragment.addPublisherMarkers(earlierItems, false);
            }
        }
    }
}
