// Stand-in for the Facebook Android SDK 3.x (not served), with only the members the app calls.
// No Facebook sign-in can be had here: a session is never opened, and requests report an error.
package com.facebook;

/**
 * Response of a Graph API request.
 */
public class Response {

	private final FacebookException error;

	Response(FacebookException error) {
		this.error = error;
	}

	/** The error, or null when the request succeeded. */
	public final FacebookException getError() {
		return error;
	}
}
