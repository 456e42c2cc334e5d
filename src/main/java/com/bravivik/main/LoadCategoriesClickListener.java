/*
 * Handles a click by taking a fixed wall page from the loaded app and asking TestActivity to load
 * its categories from the application's distribution source.
 */
package com.bravivik.main;

import android.view.View;

import com.bravivik.entities.interfaces.IAppPageGroup;
import com.bravivik.entities.subtypes.WallPage;

class LoadCategoriesClickListener implements View.OnClickListener {

    final TestActivity activity;

    LoadCategoriesClickListener( TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick( View arg0) {

        // Index 1 is the second page group, so the app must already be loaded with at least two
        // groups, or get throws.
        IAppPageGroup pg = activity.app.getServices().getApp().getPageGroups().get(1);
        // Uses the second page of group 1, so that group needs at least two pages.
        WallPage wp = (WallPage)pg.getPages().get(1);
        activity.loadCategories( activity.app.getDistributionSource(), wp);
    }

}
