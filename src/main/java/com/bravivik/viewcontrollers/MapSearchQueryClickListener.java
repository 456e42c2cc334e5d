/*
 * Click listener bound to one MapViewFragment. It reads searchQuery and writes searchView only at
 * click time, so each click uses whatever query the fragment holds at that moment.
 */
package com.bravivik.viewcontrollers;

import android.text.TextUtils;
import android.view.View;

class MapSearchQueryClickListener implements View.OnClickListener {

    final MapViewFragment fragment;

    MapSearchQueryClickListener(MapViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Restores searchQuery into the search view without submitting it (false); a null or empty
     * searchQuery does nothing.
     */
    public void onClick(View view) {
        if (!TextUtils.isEmpty(fragment.searchQuery)) {
            fragment.searchView.setQuery((new StringBuilder()).append("").append(fragment.searchQuery).toString(), false);
        }
    }
}
