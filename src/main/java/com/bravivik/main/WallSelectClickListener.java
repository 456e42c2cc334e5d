/*
 * Loads the wall picked by the clicked button: fetchV2Button1 selects page 0 and fetchV2Button2
 * selects page 1 of page group 1. The wall items come back as a CategoryResult and go to a new
 * WallItemsScrollListener, which loads its first page of 10 at once and pages further
 * asynchronously.
 */
package com.bravivik.main;

import android.util.Log;
import android.view.View;

import com.bravivik.client.android.CategoryResult;
import com.bravivik.entities.interfaces.IAppPage;
import com.bravivik.entities.interfaces.IWallItem;
import com.bravivik.entities.subtypes.WallPage;
import com.bravivik.util.exception.CarparkException;

import java.util.List;

class WallSelectClickListener implements View.OnClickListener {

    final TestActivity activity;

    WallSelectClickListener( TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick( View selectedView) {

        // Inline select wall...
        List<IAppPage> pages = activity.app.getServices().getApp().getPageGroups().get(1).getPages();
        WallPage wall = null;

        if ( selectedView == activity.fetchV2Button1) {
            wall = (WallPage)pages.get(0);
            Log.d( "TestActivity", "wall name::" + wall.getName());
        } else if ( selectedView == activity.fetchV2Button2) {
            // Any other view leaves wall null, and that null is still passed to getWallItems.
            wall = (WallPage)pages.get(1);
        }

        Log.d( "TestActivity", "Selected Wall: " + wall);
        activity.clearSuggestions();

        // Load the campaigns associated with the wall
        CategoryResult<IWallItem> wItems = null;
        // On CarparkException the stack trace is printed and wItems stays null, so no scroll
        // listener is set.
        try {
            wItems = activity.app.getDistributionSource().getWallItems(wall, 20);
        } catch (CarparkException e) {
            e.printStackTrace();
        }

        if ( wItems != null) {
            // Create a scroll listener responsible for handling the wall items:
            activity.setScrollListener( new WallItemsScrollListener(
                    activity,
                    wItems,
                    activity.listAdapter,
                    10));
        }
    }

}
