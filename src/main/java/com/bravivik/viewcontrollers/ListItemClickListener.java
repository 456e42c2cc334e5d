/*
 * Opens a campaign for the tapped list row.
 */
package com.bravivik.viewcontrollers;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final WallPageFragment owner;

    ListItemClickListener(WallPageFragment owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is lowered by one, so tapping position 3 opens campaign index 2.
        this.owner.openCampaign(position - 1);
    }
}
