package com.bravivik.viewcontrollers;

/**
 * Applies any pending state, then closes whichever popups are open.
 */
class PendingUpdatesRunnable implements Runnable {
    final WallPageFragment owner;

    PendingUpdatesRunnable(WallPageFragment roller) {
        this.owner = roller;
    }

    public void run() {
        // The pending state is applied before the popups are dismissed.
        if (this.owner.pendingState != null) {
            this.owner.applyPendingState();
        }

        // Each popup is checked on its own, so a missing one does not skip the other.
        if (this.owner.popup != null && this.owner.popup.isShowing()) {
            this.owner.popup.dismiss();
        }

        if (this.owner.secondaryPopup != null && this.owner.secondaryPopup.isShowing()) {
            this.owner.secondaryPopup.dismiss();
        }
    }
}
