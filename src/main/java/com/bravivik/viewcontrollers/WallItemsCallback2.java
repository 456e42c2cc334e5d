package com.bravivik.viewcontrollers;

import com.bravivik.client.android.ItemPager;
import com.bravivik.client.android.ListCallback;
import com.bravivik.entities.Publisher;
import com.bravivik.entities.interfaces.IWallItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class WallItemsCallback2 implements ListCallback<IWallItem> {

    final MapScreenFragment fragment;

    WallItemsCallback2(MapScreenFragment mapscreenfragment) {
        super();
        fragment = mapscreenfragment;
    }

    public void onItemsLoaded(List<IWallItem> list) {
        if (list != null) {
            fragment.wallItemPager = ItemPager.from(list.iterator());
            if (fragment.newPublishers != null) {
                fragment.newPublishers.clear();
            }
            // Only Publishers not yet in publishers are recorded, into both publishers and
            // newPublishers.
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                IWallItem wallitem = (IWallItem) iterator.next();
                if (fragment.publishers != null && !fragment.publishers.contains(wallitem) && (wallitem instanceof Publisher)) {
                    fragment.publishers.add((Publisher) wallitem);
                    fragment.newPublishers.add(wallitem);
                }
            }

            if (list != null) {
                fragment.showWallItems(list, true);
            }
            // One-shot: also shows previously known publishers that are not in this batch, passing
            // false, then clears the flag.
            if (fragment.showAllPublishers) {
                ArrayList arraylist = new ArrayList();
                for (Iterator iterator1 = fragment.publishers.iterator(); iterator1.hasNext();) {
                    IWallItem wallitem1 = (IWallItem) iterator1.next();
                    if (!fragment.newPublishers.contains(wallitem1)) {
                        arraylist.add(wallitem1);
                    }
                }

                fragment.showAllPublishers = false;
                fragment.showWallItems(arraylist, false);
            }
        }
    }
}
