/*
 * When run, calls canDismissCategories if an anchor view is set, ignoring its result, then closes
 * the sort and distance popups if showing. The three checks are independent, so any combination of
 * them can act.
 */
package com.bravivik.viewcontrollers;

class PendingUpdatesRunnable implements Runnable {
    final WallPageFragment owner;

    PendingUpdatesRunnable(WallPageFragment owner) {
        this.owner = owner;
    }

    public void run() {
        if (this.owner.anchorView != null) {
            this.owner.canDismissCategories();
        }

        if (this.owner.sortPopup != null && this.owner.sortPopup.isShowing()) {
            this.owner.sortPopup.dismiss();
        }

        if (this.owner.distancePopup != null && this.owner.distancePopup.isShowing()) {
            this.owner.distancePopup.dismiss();
        }
    }
}
