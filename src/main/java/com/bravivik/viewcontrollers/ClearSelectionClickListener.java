/*
 * Restarts the popup dismiss timer, clears the fragment's selected categories and unchecks every
 * category.
 */
package com.bravivik.viewcontrollers;

import android.view.View;

import com.bravivik.format.AppUtils;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;

class ClearSelectionClickListener implements View.OnClickListener {
    final WallPageFragment owner;

    ClearSelectionClickListener(WallPageFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.restartDismissTimer();
        if (this.owner.selectedCategories != null) {
            this.owner.selectedCategories.clear();
        }

        // The toast needs the fragment attached to reach its activity; the clearing and unchecking
        // still run when it is detached.
        if (this.owner.isAdded()) {
            AppUtils.showToast(this.owner.getSherlockActivity(), this.owner.getString(R.string.please_select_atleast_one_category));
        }

        this.owner.setAllCategoriesChecked(false);
    }
}
