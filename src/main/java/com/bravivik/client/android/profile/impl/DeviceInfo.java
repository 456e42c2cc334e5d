/*
 * Snapshot of the device taken in the constructor. Screen size, manufacturer and model go into the
 * device map, the Android release and API level into the platform map, and the platform is always
 * android.
 */
package com.bravivik.client.android.profile.impl;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.bravivik.client.profile.api.Platform;
import com.bravivik.client.profile.api.ProfileInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Description of this Android device, sent when a token is registered.
 */
public class DeviceInfo implements ProfileInfo {
	private final Map<String, Object> deviceSpecs = new HashMap<String, Object>();
	private final Map<String, Object> platformSpecs = new HashMap<String, Object>();

	public DeviceInfo(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Pixel width and height in the orientation current at construction, for example [1080,
		// 2340] in portrait; they are not updated on rotation.
		deviceSpecs.put("screensize", new int[] { metrics.widthPixels, metrics.heightPixels });
		deviceSpecs.put("manufacturer", Build.MANUFACTURER);
		deviceSpecs.put("model", Build.MODEL);
		platformSpecs.put("version", Build.VERSION.RELEASE);
		// SDK_INT is stored as an Integer, while RELEASE above is a String such as "13".
		platformSpecs.put("sdk", Build.VERSION.SDK_INT);
	}

	@Override
	public Map<String, Object> getDeviceSpecs() {
		return deviceSpecs;
	}

	@Override
	public Map<String, Object> getPlatformSpecs() {
		return platformSpecs;
	}

	@Override
	public Platform getPlatform() {
		return Platform.android;
	}
}
