/*
 * On click, shows tiles for whatever app the services currently hold, as stored by
 * AppLoadCallback.handleApp.
 */
package com.bravivik.main;

import android.view.View;

import com.bravivik.entities.interfaces.IApp;

class CurrentAppClickListener implements View.OnClickListener {

    final TestActivity activity;

    CurrentAppClickListener( TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick( View arg0) {
        IApp app = activity.app.getServices().getApp();
        activity.showTiles( app);
    }

}
