package com.bravivik.viewcontrollers;

import com.bravivik.customwidget.DismissCallback;

class PullRefreshListener implements DismissCallback {
    final MapScreenFragment fragment;

    PullRefreshListener(MapScreenFragment mapscreenfragment) {
        super();
        fragment = mapscreenfragment;
    }

    public void onDismissed() {
        // Because of short-circuit ||, applyPendingFilter() runs only when no reload is already
        // required.
        if (fragment.reloadRequired || fragment.applyPendingFilter()) {
            fragment.clearMap();
            fragment.reloadMap();
            fragment.pendingFilter = null;
        } else if (fragment.filterPanel != null) {
            fragment.filterPanel.restore(fragment.pendingFilter);
        }
        // Reset on every path, so the next dismissal reloads only if something sets it again.
        fragment.reloadRequired = false;
    }
}
