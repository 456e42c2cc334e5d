/*
 * Adds push registration to the REST profile client. Register and unregister both rewrite the
 * profile settings in the background, adding or removing the push token and push app id entries,
 * and report the result to an optional listener.
 */
package com.bravivik.client.android.profile.impl;

import android.content.Context;
import android.os.AsyncTask;

import com.bravivik.client.android.AppLoadListener;
import com.bravivik.client.android.profile.api.ProfileApi;
import com.bravivik.client.android.push.IGCMRegistrationServer;
import com.bravivik.client.config.ClientConfig;
import com.bravivik.client.profile.impl.rest.RestProfileClient;

import java.util.HashMap;
import java.util.Map;

/**
 * The profile server, which also keeps this device's push token: the token and the push app id
 * are stored in the profile settings. The listener, if any, is called on the main thread.
 */
public class RegistrationServer extends RestProfileClient implements ProfileApi, IGCMRegistrationServer {
	public static final String PUSH_TOKEN = "push_token";
	public static final String PUSH_APP_ID = "push_app_id";

	public RegistrationServer(ClientConfig config, String baseUrl, DeviceInfo deviceInfo, ProfileStore profileStore) {
		super(config, baseUrl, deviceInfo, profileStore);
	}

	@Override
	public void registerDevice(Context context, String app_id, String app_push_token, AppLoadListener<Boolean> listener) {
		updatePushSettings(app_id, app_push_token, listener);
	}

	@Override
	public void unRegisterDevice(Context context, String app_id, String app_push_token, AppLoadListener<Boolean> listener) {
		// The arguments are not passed on; the nulls make updatePushSettings remove both entries
		// whatever was given.
		updatePushSettings(null, null, listener);
	}

	/**
	 * Merges the push entries into the stored settings, or removes them when the token is null.
	 */
	private void updatePushSettings(final String appId, final String pushToken, final AppLoadListener<Boolean> listener) {
		// AsyncTask.execute runs tasks one at a time on a shared serial executor, so a register
		// followed by an unregister reach the server in that order.
		new AsyncTask<Void, Void, Exception>() {
			@Override
			protected Exception doInBackground(Void... params) {
				try {
					// Copied into a new map so entries can change without touching the map
					// getSettings returned; for example, {x: 1} with token t and app id a becomes
					// {x: 1, push_token: t, push_app_id: a}.
					Map<String, Object> settings = new HashMap<String, Object>(getSettings());
					if (pushToken == null) {
						settings.remove(PUSH_TOKEN);
						settings.remove(PUSH_APP_ID);
					} else {
						settings.put(PUSH_TOKEN, pushToken);
						settings.put(PUSH_APP_ID, appId);
					}
					setSettings(settings);
					return null;
				} catch (Exception e) {
					// The exception is returned rather than thrown, so onPostExecute can pass it
					// to the listener on the main thread.
					return e;
				}
			}

			@Override
			protected void onPostExecute(Exception error) {
				if (listener == null) {
					return;
				}
				if (error == null) {
					listener.onSuccess(true);
				} else {
					listener.onFailure(error);
				}
			}
		}.execute();
	}
}
