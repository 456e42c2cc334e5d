/*
 * Reads and writes the profile token as one string in a private preferences file; getToken returns
 * null when no token has been stored.
 */
package com.bravivik.client.android.profile.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravivik.client.profile.api.TokenStore;

/**
 * Keeps the profile server token in the preferences, so it survives restarts.
 */
public class ProfileStore implements TokenStore {
	private static final String TOKEN = "token";

	private final SharedPreferences preferences;

	public ProfileStore(Context context) {
		preferences = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
	}

	@Override
	public String getToken() {
		return preferences.getString(TOKEN, null);
	}

	@Override
	public void setToken(String token) {
		// commit writes before it returns; a null token removes the entry, so getToken then
		// returns null again.
		preferences.edit().putString(TOKEN, token).commit();
	}
}
