// Stand-in for the Facebook Android SDK 3.x (not served), under the shrunk names the app calls.
// No Facebook sign-in can be had here: a session is never opened, and requests report an error.
package com.facebook;

/**
 * SessionState.
 */
public enum cy {
	CREATED, OPENED, CLOSED_LOGIN_FAILED;

	/** Whether this state is open. */
	public boolean a() {
		return this == OPENED;
	}

	/** Whether this state is closed. */
	public boolean b() {
		return this == CLOSED_LOGIN_FAILED;
	}
}
