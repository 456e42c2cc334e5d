// Stand-in for Google Play services location (com.google.android.gms.location.LocationClient), which is not served.
// There is no location hardware here: a fix is handed to the device with the static
// deliverLocation(Location), as the fused provider would, and reaches every connected client's
// listeners on the main thread.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationClient implements GooglePlayServicesClient {

    /** The clients connected now, in the order they connected. */
    private static final List<LocationClient> connectedClients = new ArrayList<LocationClient>();
    private static Location lastLocation;

    private final Context context;
    private final ConnectionCallbacks connectionCallbacks;
    private final OnConnectionFailedListener connectionFailedListener;
    private final List<LocationListener> listeners = new ArrayList<LocationListener>();
    private boolean connecting;
    private boolean connected;

    public LocationClient(Context context, ConnectionCallbacks connectionCallbacks,
            OnConnectionFailedListener connectionFailedListener) {
        this.context = context;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
    }

    /**
     * Connects asynchronously: onConnected (or onConnectionFailed when Play services are not
     * available) follows on the main thread, unless disconnect() comes first.
     */
    @Override
    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
                if (status != ConnectionResult.SUCCESS) {
                    connectionFailedListener.onConnectionFailed(new ConnectionResult(status, null));
                    return;
                }
                connected = true;
                synchronized (connectedClients) {
                    connectedClients.add(LocationClient.this);
                }
                connectionCallbacks.onConnected(null);
            }
        });
    }

    /** Drops the connection and the listeners; onDisconnected is not called for this. */
    @Override
    public void disconnect() {
        connecting = false;
        connected = false;
        synchronized (connectedClients) {
            connectedClients.remove(this);
            listeners.clear();
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    public Location getLastLocation() {
        synchronized (connectedClients) {
            return lastLocation == null ? null : new Location(lastLocation);
        }
    }

    /**
     * The request is ignored: every fix passed to deliverLocation reaches the listener, whatever
     * interval, priority or update count the request sets.
     */
    public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
        if (!connected) {
            throw new IllegalStateException("Not connected");
        }
        synchronized (connectedClients) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeLocationUpdates(LocationListener listener) {
        synchronized (connectedClients) {
            listeners.remove(listener);
        }
    }

    /**
     * A new fix for the device: it becomes the last location, and every listener of a connected
     * client gets it on the main thread.
     */
    public static void deliverLocation(final Location location) {
        List<LocationListener> targets = new ArrayList<LocationListener>();
        synchronized (connectedClients) {
            lastLocation = new Location(location);
            for (LocationClient client : connectedClients) {
                targets.addAll(client.listeners);
            }
        }
        for (final LocationListener listener : targets) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onLocationChanged(new Location(location));
                }
            });
        }
    }
}
