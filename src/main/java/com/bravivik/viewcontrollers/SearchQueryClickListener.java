package com.bravivik.viewcontrollers;

import android.text.TextUtils;
import android.view.View;

/**
 * Restores the last search text into the search view when clicked.
 */
class SearchQueryClickListener implements View.OnClickListener {
    final WallPageFragment owner;

    SearchQueryClickListener(WallPageFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // Null or empty currentQuery leaves the current text as it is.
        if (!TextUtils.isEmpty(this.owner.currentQuery)) {
            // false puts the text in the field without submitting it.
            this.owner.searchView.setQuery("" + this.owner.currentQuery, false);
        }
    }
}
