/*
 * Turns a GCM message intent into a notification value: fromIntent logs every extra, then reads
 * the sound, the message text and the pending count, and wraps them with no metadata. The getters
 * return the stored fields as given.
 */
package com.bravivik.client.android.push;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GCMNotification implements IGCMNotification {

	private static final Logger logger = LoggerFactory.getLogger(GCMNotification.class);

    private String alert;
	private String sound;
	private int badge;
	private HashMap<String, Object> metadata;

    /**
     * Logs each extra key and value at error level so they show up in logcat. An intent with no
     * extras logs nothing.
     */
    private static void dumpIntent(Intent i){
        Bundle bundle = i.getExtras();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            Iterator<String> it = keys.iterator();
            Log.e("GCMNotification","Dumping Intent start");
            while (it.hasNext()) {
                String key = it.next();
                Log.e("GCMNotification","[" + key + "=" + bundle.get(key) + "]");
            }
            Log.e("GCMNotification","Dumping Intent end");
        }
    }

	/**
	 * Extras are read with no null checks. Integer.parseInt turns "3" into badge 3, but throws
	 * NumberFormatException if pending_notifications is absent or not a whole number, and a
	 * missing extras bundle throws before that.
	 */
	public static GCMNotification fromIntent(Intent intent) {
        dumpIntent(intent);
        //No metadata is delivered in the push message

        //parse sound as forwarded by gcm server
        String sound = intent.getExtras().getString("sound");
        //parse alert as forwarded by gcm server
        String alert = intent.getExtras().getString("message");
        //parse badge as forwarded by gcm server
        int badge = Integer.parseInt(intent.getExtras().getString("pending_notifications"));

        logger.debug("GCMNotification.fromIntent(alert: "+alert+", sound: "+sound+", badge: "+badge+")");

		// Metadata is always null for notifications built here, so callers of getMetaData must
		// allow null.
		return new GCMNotification(alert, sound, badge, null);
	}

	public GCMNotification(String alert, String sound, int badge, HashMap<String, Object> metadata) {
		this.alert = alert;
		this.sound = sound;
		this.badge = badge;
		this.metadata = metadata;
	}

	@Override
	public String getAlert() {
		return alert;
	}

	@Override
	public String getSound() {
		return sound;
	}

	@Override
	public int getBadge() {
		return badge;
	}

	@Override
	public HashMap<String, Object> getMetaData() {
		return metadata;
	}
}
