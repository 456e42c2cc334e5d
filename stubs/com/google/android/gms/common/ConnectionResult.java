// Stand-in for Google Play services (com.google.android.gms.common.ConnectionResult), which is not served.
package com.google.android.gms.common;

import android.app.PendingIntent;

/**
 * The outcome of connecting to Play services: an error code, SUCCESS when connected.
 */
public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private final int errorCode;

    /**
     * The resolution is dropped, whereas the library keeps it for hasResolution and
     * startResolutionForResult.
     */
    public ConnectionResult(int errorCode, PendingIntent resolution) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
