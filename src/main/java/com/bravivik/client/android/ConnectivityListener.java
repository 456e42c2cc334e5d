/*
 * Callback for connectivity changes; it gets only the context, not the new network state.
 */
package com.bravivik.client.android;

import android.content.Context;

/**
 * Told by NetworkConnectionIntentReceiver whenever the network connectivity changes.
 */
public interface ConnectivityListener {

	void onConnectivityChanged(Context context);
}
