/*
 * On click, sets every view in the activity's tileViews array to the none drawable, clearing any
 * tile images shown.
 */
package com.bravivik.main;

import android.view.View;

import com.bravivik.nl.maastricht.de.stad.maastricht.R;

class ResetImagesClickListener implements View.OnClickListener {

    final TestActivity activity;

    ResetImagesClickListener( TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick( View arg0) {
        for ( int i=0;i<activity.tileViews.length; i++) {
            activity.tileViews[i].setImageResource( R.drawable.none);
        }
    }

}
