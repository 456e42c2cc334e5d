package com.bravivik.viewcontrollers;

import android.view.View;

class ApplyCategoriesClickListener implements View.OnClickListener {
    final MapViewFragment fragment;

    ApplyCategoriesClickListener(MapViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.hideKeyboard();
        if (fragment.selectedCategories != null) {
            // Replaces the current selection with all the adapter's categories; a null selection stays null.
            fragment.selectedCategories.clear();
            fragment.selectedCategories.addAll(fragment.categoryAdapter.getCategories());
        }
        fragment.setAllCategoriesChecked(true);
    }
}
