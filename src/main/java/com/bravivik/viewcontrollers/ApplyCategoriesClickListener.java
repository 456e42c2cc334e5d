package com.bravivik.viewcontrollers;

import android.view.View;

class ApplyCategoriesClickListener implements View.OnClickListener {
    final MapScreenFragment fragment;

    ApplyCategoriesClickListener(MapScreenFragment mapscreenfragment) {
        super();
        fragment = mapscreenfragment;
    }

    public void onClick(View view) {
        fragment.hideKeyboard();
        if (fragment.selectedCategories != null) {
            // Adds the adapter's categories to the current selection; a null selection stays null.
            fragment.selectedCategories.addAll(fragment.categoryAdapter.getCategories());
        }
        fragment.applyCategorySelection(true);
    }
}
