// Stand-in for the Facebook Android SDK 3.x (not served), under the shrunk names the app calls.
// No Facebook sign-in can be had here: a session is never opened, and requests report an error.
package com.facebook;

/**
 * Response of a Graph API request.
 */
public class cb {

	private final as error;

	cb(as error) {
		this.error = error;
	}

	/** The error, or null when the request succeeded. */
	public final as a() {
		return error;
	}
}
