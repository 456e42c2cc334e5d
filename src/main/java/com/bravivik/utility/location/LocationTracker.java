/*
 * Wraps a Play Services LocationClient as a process-wide singleton that requests periodic updates
 * and passes each fix to LocationResolver. The resolver stores the fix in UserLocation and reports
 * success to the callback. start must be called first, since it sets the context and callback read
 * by connect, onConnected and the failure paths. Once connected, onConnected registers the update
 * request. stop disconnects, resume reconnects, and release tears everything down.
 */
package com.bravivik.utility.location;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.bravivik.main.CustomDialogFragment;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;

public class LocationTracker implements GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener, LocationListener {

    private static LocationTracker instance;
    private LocationClient locationClient;
    public Context context;
    /**
     * Set to true when a fix is delivered and never reset in this class; volatile so other threads
     * see the change.
     */
    public volatile boolean locationObtained = false;
    private LocationCallback callback;

    private LocationTracker() {
    }

    public static synchronized LocationTracker getInstance() {
        if (instance == null) {
            instance = new LocationTracker();
        }
        return instance;
    }

    public void start(Context context, LocationCallback callback) {
        this.context = context;
        this.callback = callback;
        connect();
    }

    public void connect() {
        try {
            // Any exception here reports failure to the callback, if one is set. This includes the
            // casts below when context isn't an Activity or FragmentActivity.
            int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
            if (result == ConnectionResult.SUCCESS) {
                // A connected client is dropped first, so that only one delivers fixes.
                disconnectClient();
                locationClient = new LocationClient(context, this, this);
                locationClient.connect();
            } else {
                // When Play Services is unavailable, the error dialog is shown in a dialog
                // fragment and the callback is not called.
                Dialog errorDialog =
                        GooglePlayServicesUtil.getErrorDialog(result, (Activity) context, 0);
                if (errorDialog != null) {
                    CustomDialogFragment dialogFragment = new CustomDialogFragment();
                    dialogFragment.setDialog(errorDialog);
                    dialogFragment
                            .show(((FragmentActivity) context).getSupportFragmentManager(), "Bravivik");
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void disconnectClient() {
        try {
            // Updates are removed before disconnecting so this listener stops receiving fixes; a
            // client that isn't connected is left as is.
            if (locationClient != null && locationClient.isConnected()) {
                locationClient.removeLocationUpdates(this);
                locationClient.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void stop() {
        disconnectClient();
    }


    public void resume() {
        reconnectClient();
    }

    /**
     * Re-connects the client location.
     */
    private void reconnectClient() {
        try {
            // A client cleared by onDisconnected is rebuilt with the stored context, so resume
            // relies on start having set it.
            if (locationClient == null) {
                locationClient = new LocationClient(context, this, this);
            }
            locationClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Will disconnect the location client and make global variable null.
     */
    public void release() {
        try {
            stop();
            // Clearing instance makes the next getInstance call build a fresh tracker; this object
            // keeps no context or callback afterwards.
            context = null;
            instance = null;
            callback = null;
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // After release, context is null, so a late connection registers no updates.
        if (context != null) {
            // Displacement and interval are string resources parsed as numbers, so a non-numeric
            // value throws NumberFormatException. The second setPriority replaces the first, so
            // high accuracy is what takes effect. The fastest interval reads the same resource as
            // the interval.
            LocationRequest locationRequest =
                    LocationRequest.create().setSmallestDisplacement(
                            Float.valueOf(context.getString(R.string.smallest_displacement_in_meters)))

                            // Use high accuracy
                            .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)

                            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)

                            .setInterval(Long.valueOf(context.getString(R.string.update_interval_in_millisecond)))

                            .setFastestInterval(Long.valueOf(context.getString(R.string
                                    .update_interval_in_millisecond)));

            if (locationClient != null && locationClient.isConnected()) {
                locationClient.requestLocationUpdates(locationRequest, this);
            }
        }
    }

    @Override
    public void onDisconnected() {
        // Dropping the client makes the next resume build a new one.
        locationClient = null;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i("ERROR CODE", connectionResult.getErrorCode() + "");
        if (callback != null) {
            callback.onResult(false);
        }
    }

    public Location getLastKnownLocation() {
        Location location = null;
        // Returns null when Play Services is unavailable or the client isn't connected. When the
        // services are available, locationClient must be non-null here.
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (result == ConnectionResult.SUCCESS) {
            if (locationClient.isConnected()) {
                location = locationClient.getLastLocation();
            }
        }
        return location;
    }


    @Override
    public void onLocationChanged(Location location) {
        try {
            // A null fix falls back to the client's last known location; failure is reported only
            // when that is also null.
            if (location != null) {
                locationObtained = true;
                LocationResolver.deliverLocation(location, callback , context);
            } else {
                Location lastLocation = getLastKnownLocation();
                if (lastLocation != null) {
                    locationObtained = true;
                    LocationResolver.deliverLocation(lastLocation, callback, context);
                } else {
                    callback.onResult(false);
                }
            }

        } catch (Exception e) {
            // Exceptions from delivery or from the callback are printed here and not passed back
            // to Play Services.
            e.printStackTrace();
        }
    }

}
