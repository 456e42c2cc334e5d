// Stand-in for the Facebook Android SDK 3.x (not served), with only the members the app calls.
// No Facebook sign-in can be had here: a session is never opened, and requests report an error.
package com.facebook.internal;

import android.content.Context;

import com.facebook.Session;
import com.facebook.Session.StatusCallback;

/**
 * SessionTracker: keeps the session a screen works with and the callback told of its changes.
 */
public class SessionTracker {

	private final StatusCallback callback;
	private Session session;

	/**
	 * Only stores its arguments, whereas the SDK tracks the session and calls the callback on its
	 * changes.
	 */
	public SessionTracker(Context context, StatusCallback callback, Session session, boolean startTracking) {
		this.callback = callback;
		this.session = session;
	}

	/** Sets the session to work with; null means the active one. */
	public final void setSession(Session session) {
		this.session = session;
	}
}
