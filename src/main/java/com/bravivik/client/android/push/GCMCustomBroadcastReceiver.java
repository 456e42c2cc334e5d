package com.bravivik.client.android.push;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class will receive push messages and sets back the control to our
 * PushServiceHandler
 */

public class GCMCustomBroadcastReceiver extends GCMBroadcastReceiver {

	
	/**
	 * The returned name is a plain string, so moving or renaming the target service compiles fine
	 * but stops push delivery.
	 */
	private static final Logger logger = LoggerFactory.getLogger(GCMCustomBroadcastReceiver.class);

	/**
	 * Return the Push Handler Classname 
	 * 
	 *
	 * @param context
	 * @return class name of the handler
	 */
	@Override
	public String getGCMIntentServiceClassName(Context context) {
		logger.debug("getGCMIntentServiceClassName called!!!");
		// Must match the fully qualified name of the intent service declared in the manifest.
		return "com.bravivik.client.android.PushServiceHandler";
	}
}
