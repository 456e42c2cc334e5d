/*
 * Handles a click on a TestActivity button by calling the activity's clearSuggestions, whichever
 * view was clicked.
 */
package com.bravivik.main;

import android.view.View;

class ClearSuggestionsClickListener implements View.OnClickListener {

    /** The activity. */
    final TestActivity activity;


    /**
     * Instantiates a new clear suggestions click listener.
     *
     * @param activity the activity
     */
    ClearSuggestionsClickListener( TestActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick( View arg0) {
        // Clears the suggestions only; no data is fetched here.
        activity.clearSuggestions();
    }

}
