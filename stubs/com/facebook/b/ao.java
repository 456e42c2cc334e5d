// Stand-in for the Facebook Android SDK 3.x (not served), under the shrunk names the app calls.
// No Facebook sign-in can be had here: a session is never opened, and requests report an error.
package com.facebook.b;

import android.content.Context;

import com.facebook.cc;
import com.facebook.ct;

/**
 * SessionTracker: keeps the session a screen works with and the callback told of its changes.
 */
public class ao {

	private final ct callback;
	private cc session;

	public ao(Context context, ct callback, cc session, boolean startTracking) {
		this.callback = callback;
		this.session = session;
	}

	/** Sets the session to work with; null means the active one. */
	public final void a(cc session) {
		this.session = session;
	}
}
