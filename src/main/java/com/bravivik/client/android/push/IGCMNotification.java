package com.bravivik.client.android.push;

import java.util.HashMap;

/**
 * GCMNotification data
 * This interface is there to provide a place to drop in device specific data about a notification
 *
 */
public interface IGCMNotification {

	String getAlert();
	String getSound();
	int getBadge();
	/**
	 * May be null; GCMNotification.fromIntent never supplies metadata.
	 */
	HashMap<String, Object> getMetaData();
}
