/*
 * Handles the list of publishers visible on the map. It stores the whole list as resultPager,
 * records new Publishers in the fragment's wallItems, and adds markers, passing false, for at most
 * ten items. Items past the first ten stay in resultPager for later fetches.
 */
package com.bravivik.viewcontrollers;

import com.bravivik.client.android.CategoryResult;
import com.bravivik.client.android.ListCallback;
import com.bravivik.entities.Publisher;
import com.bravivik.entities.interfaces.IWallItem;

import java.util.Iterator;
import java.util.List;

class VisiblePublishersCallback implements ListCallback<IWallItem> {

    final MapViewFragment fragment;

    VisiblePublishersCallback(MapViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onItemsLoaded(List<IWallItem> list) {
        if (list != null) {
            // resultPager keeps the whole list so later pages can be taken from it.
            fragment.resultPager = CategoryResult.fromIterator(list.iterator());
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                IWallItem wallitem = (IWallItem) iterator.next();
                // Items that are not Publishers are never recorded in wallItems, but they still
                // reach addPublisherMarkers below.
                if (fragment.wallItems != null && !fragment.wallItems.contains(wallitem) && (wallitem instanceof Publisher)) {
                    fragment.wallItems.add(wallitem);
                }
            }

            // Only the first page of ten items is shown right away
            if (list.size() < 10) {
                fragment.addPublisherMarkers(list, false);
            } else {
                // Example: 25 items show 10 now and leave 15 in the pager; 7 items are shown all
                // at once.
                fragment.addPublisherMarkers(fragment.resultPager.fetch(10), false);
            }
        }
    }
}
