/*
 * Restarts the popup dismiss timer, adds every category from the category adapter to the selected
 * categories, then checks all categories.
 */
package com.bravivik.viewcontrollers;

import android.view.View;

class SelectCategoriesClickListener implements View.OnClickListener {
    final WallPageFragment owner;

    SelectCategoriesClickListener(WallPageFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.restartDismissTimer();
        // When selectedCategories is null, only the checked state changes and nothing is stored.
        if (this.owner.selectedCategories != null) {
            this.owner.selectedCategories.addAll(this.owner.categoryAdapter.getCategories());
        }

        this.owner.setAllCategoriesChecked(true);
    }
}
