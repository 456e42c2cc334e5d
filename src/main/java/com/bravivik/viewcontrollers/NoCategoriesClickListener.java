/*
 * Clears the fragment's category selection, tells the user to choose at least one category, and
 * unchecks every category box.
 */
package com.bravivik.viewcontrollers;

import android.view.View;

import com.bravivik.format.AppUtils;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;

class NoCategoriesClickListener implements View.OnClickListener {
    final MapViewFragment fragment;

    NoCategoriesClickListener(MapViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.hideKeyboard();
        // A null selection is left null; only the checkboxes and the toast change.
        if (fragment.selectedCategories != null) {
            fragment.selectedCategories.clear();
        }
        AppUtils.showToast(fragment.getSherlockActivity(), fragment.getString(R.string.please_select_atleast_one_category));
        fragment.setAllCategoriesChecked(false);
    }
}
