/*
 * Handles the closing of MapViewFragment's category popup. If the filter changed, the map content
 * is reloaded and the anchor view is forgotten. Otherwise the popup opens again at the same view.
 */
package com.bravivik.viewcontrollers;

import com.bravivik.customwidget.DismissCallback;

class CategoryPopupDismissListener implements DismissCallback {
    final MapViewFragment fragment;

    CategoryPopupDismissListener(MapViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onDismissed() {
        // Because of short-circuit ||, applyCategoryFilter() runs only when no reload is already
        // required.
        if (fragment.filterChanged || fragment.applyCategoryFilter()) {
            fragment.refreshMapContent();
            fragment.clickedView = null;
        } else if (fragment.categoryPopup != null) {
            fragment.categoryPopup.show(fragment.clickedView);
        }
        // Reset on every path, so the next dismissal reloads only if something sets it again.
        fragment.filterChanged = false;
    }
}
