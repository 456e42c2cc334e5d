// Stand-in for the Facebook Android SDK 3.x (not served), under the shrunk names the app calls.
// No Facebook sign-in can be had here: a session is never opened, and requests report an error.
package com.facebook;

import android.content.Context;

/**
 * Session.Builder.
 */
public class cp {

	private String applicationId;

	public cp(Context context) {
	}

	/** Sets the Facebook application id. */
	public final cp a(String applicationId) {
		this.applicationId = applicationId;
		return this;
	}

	/** Builds a new, unopened session. */
	public final cc a() {
		return new cc(applicationId);
	}
}
