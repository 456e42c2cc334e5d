/*
 * On a dialog click, whichever button it is, stores the shared LocationTracker on the screen,
 * starts it with the screen in both arguments, saves location as enabled, connects the tracker and
 * closes the dialog.
 */
package com.bravivik.viewcontrollers;

import android.content.DialogInterface;

import com.bravivik.util.AppPreferences;
import com.bravivik.utility.location.LocationTracker;

class DialogConfirmClickListener implements DialogInterface.OnClickListener {
    final DashboardScreen screen;

    DialogConfirmClickListener(DashboardScreen screen) {
        this.screen = screen;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Overwriting the screen's locationTracker field lets later code on the screen use this
        // same instance.
        this.screen.locationTracker = LocationTracker.getInstance();
        this.screen.locationTracker.start(this.screen, this.screen);
        AppPreferences.setLocationEnabled(screen, true);
        if (this.screen.locationTracker != null) {
            this.screen.locationTracker.connect();
        }
        dialog.dismiss();
    }
}
