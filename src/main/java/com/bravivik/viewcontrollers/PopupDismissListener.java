package com.bravivik.viewcontrollers;

import android.widget.PopupWindow;

/**
 * Decides what a popup dismissal does to the category selection and the wall.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final WallPageFragment owner;

    PopupDismissListener(WallPageFragment roller) {
        this.owner = roller;
    }

    public void onDismiss() {
        // If resetOnDismiss is set, applyPendingState is not called at all.
        if (!this.owner.resetOnDismiss && !this.owner.applyPendingState()) {
            if (this.owner.categoryHandler != null) {
                this.owner.categoryHandler.onSelectionDismissed(this.owner.pendingState);
            }
        } else {
            // Reached when a reset was requested or the pending state was applied.
            this.owner.resetSelection();
            this.owner.reloadWall();
            this.owner.pendingState = null;
        }

        // The flag lasts for one dismissal only.
        this.owner.resetOnDismiss = false;
    }
}
