/*
 * Forwards every broadcast it receives to a single listener.
 */
package com.bravivik.client.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the CONNECTIVITY_ACTION broadcast and passes it on to its listener.
 */
public class NetworkConnectionIntentReceiver extends BroadcastReceiver {

	private final ConnectivityListener listener;

	public NetworkConnectionIntentReceiver(ConnectivityListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent is never read and no action is checked, so any broadcast this receiver is
		// registered for reaches the listener.
		listener.onConnectivityChanged(context);
	}
}
