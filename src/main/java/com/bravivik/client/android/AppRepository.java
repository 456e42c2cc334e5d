/*
 * Process-wide holder of the last loaded app. DistributionDataSource stores each successful load
 * here, volatile makes the reference visible to all threads, and getApp returns null before the
 * first load.
 */
package com.bravivik.client.android;

import android.content.Context;

import com.bravivik.entities.interfaces.IApp;

/**
 * Holds the app definition last loaded from the distribution source.
 */
public class AppRepository {

	static final AppRepository instance = new AppRepository();

	private volatile IApp app;

	public static AppRepository getInstance(Context context) {
		return instance;
	}

	public IApp getApp() {
		return app;
	}

	void setApp(IApp app) {
		this.app = app;
	}
}
