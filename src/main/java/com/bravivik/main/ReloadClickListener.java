package com.bravivik.main;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    /** The activity. */
    final TestActivity activity;


    /**
     * Instantiates a new reload click listener.
     *
     * @param activity the activity
     */
    ReloadClickListener( TestActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick( View arg0) {
        // Clears the suggestions only; no data is fetched here.
        activity.clearSuggestions();
    }

}
