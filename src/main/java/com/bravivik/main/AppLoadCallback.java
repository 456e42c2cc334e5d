/*
 * Receives the result of an app load. On success it stores the app in the services, enables the
 * fetch, tile and category buttons, and starts watching search input for the first page of page
 * group 1. Failures only print the stack trace.
 */
package com.bravivik.main;

import com.bravivik.client.android.AppLoadListener;
import com.bravivik.entities.interfaces.IApp;
import com.bravivik.entities.interfaces.IAppPageGroup;
import com.bravivik.entities.subtypes.WallPage;

class AppLoadCallback implements AppLoadListener {
    final TestActivity activity;


    AppLoadCallback( TestActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSuccess(Object result) {
        handleApp( (IApp)result);
    }


    public void handleApp(IApp app) {
        activity.app.getServices().setApp(app);

        activity.fetchV1Button.setEnabled( true);
        activity.fetchV2Button1.setEnabled( true);
        activity.fetchV2Button2.setEnabled( true);
        activity.loadTilesButton.setEnabled( true);
        activity.fetchCategoriesButton.setEnabled( true);

        // get(1) needs at least two page groups, and the first page there must be a WallPage or
        // the cast fails.
        IAppPageGroup pageGroup = app.getPageGroups().get(1);
        WallPage wallPage = (WallPage)pageGroup.getPages().get(0);

        activity.watchSearchInput( activity.app.getDistributionSource(), wallPage);
    }


    @Override
    public void onFailure(Throwable error) {
        error.printStackTrace();
    }


    @Override
    public void onCancelled() {
    }

}
