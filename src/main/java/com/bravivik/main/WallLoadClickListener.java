/*
 * On click, clears suggestions and asks the distribution source for the wall items of the first
 * page in page group 1. A WallItemsCallback builds the scroll listener once the items arrive.
 */
package com.bravivik.main;

import android.view.View;

import com.bravivik.entities.interfaces.IAppPageGroup;
import com.bravivik.entities.subtypes.WallPage;

class WallLoadClickListener implements View.OnClickListener  {

    /** The activity. */
    final TestActivity activity;

    /**
     * Instantiates a new wall load click listener.
     *
     * @param activity the activity
     */
    WallLoadClickListener( TestActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick( View view) {
        activity.clearSuggestions();

        // The callback reaches the activity and its list adapter through this listener's activity
        // field.
        WallItemsCallback cb = new WallItemsCallback(this);

        IAppPageGroup pg = activity.app.getServices().getApp().getPageGroups().get(1);
        WallPage wp = (WallPage)pg.getPages().get(0);
        activity.app.getDistributionSource().fetchItems(cb, wp, 0, 100);
    }

}
