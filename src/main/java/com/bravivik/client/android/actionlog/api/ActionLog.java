/*
 * Entry point for recording user actions one at a time; BufferedActionLog treats the short form as
 * log without flushNow.
 */
package com.bravivik.client.android.actionlog.api;

import android.content.Context;

import com.bravivik.client.action.api.ClientAction;

/**
 * Collects user actions for the profile server. The context may be null.
 */
public interface ActionLog {
	void log(Context context, ClientAction action);

	/**
	 * With flushNow the collected actions are sent at once instead of waiting for a full batch.
	 */
	void log(Context context, ClientAction action, boolean flushNow);
}
