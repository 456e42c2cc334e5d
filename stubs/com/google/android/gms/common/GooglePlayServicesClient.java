// Stand-in for Google Play services (com.google.android.gms.common.GooglePlayServicesClient), which is not served.
package com.google.android.gms.common;

import android.os.Bundle;

/**
 * A client of a Play services API. Connecting reports to the callbacks on the main thread.
 */
public interface GooglePlayServicesClient {

    void connect();

    void disconnect();

    boolean isConnected();

    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
