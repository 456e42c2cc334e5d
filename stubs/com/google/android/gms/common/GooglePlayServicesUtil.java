// Stand-in for Google Play services (com.google.android.gms.common.GooglePlayServicesUtil), which is not served.
// The device is taken to have Play services; a test may set another status in `availability`.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

    /** The status this device reports; SUCCESS unless a test sets an error code. */
    public static volatile int availability = ConnectionResult.SUCCESS;

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }

    /**
     * A dialog telling the user Play services are not usable; null for SUCCESS, which needs none.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        if (errorCode == ConnectionResult.SUCCESS) {
            return null;
        }
        // Has only an OK button, whereas the library's dialog offers to install, update or enable
        // Play services where it can.
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("Google Play services are not available (error " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
