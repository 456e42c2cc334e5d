package com.bravivik.viewcontrollers;

import com.bravivik.customwidget.DismissCallback;

/**
 * Decides what a popup dismissal does to the category selection and the wall.
 */
class PopupDismissListener implements DismissCallback {
    final WallPageFragment owner;

    PopupDismissListener(WallPageFragment owner) {
        this.owner = owner;
    }

    public void onDismissed() {
        // If categoriesChanged is set, canDismissCategories is not called at all.
        if (!this.owner.categoriesChanged && !this.owner.canDismissCategories()) {
            if (this.owner.categoryPopup != null) {
                this.owner.categoryPopup.show(this.owner.anchorView);
            }
        } else {
            // Reached when the categories changed or the selection was applied.
            this.owner.cancelDismissTimer();
            this.owner.refreshAfterDismiss();
            this.owner.anchorView = null;
        }

        // The flag lasts for one dismissal only.
        this.owner.categoriesChanged = false;
    }
}
