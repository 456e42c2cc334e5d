// Stand-in for the Facebook Android SDK 3.x (not served), with only the members the app calls.
// No Facebook sign-in can be had here: a session is never opened, and requests report an error.
package com.facebook;

/**
 * SessionState.
 */
public enum SessionState {
	/**
	 * The SDK has more states, such as OPENING and CLOSED.
	 */
	CREATED, OPENED, CLOSED_LOGIN_FAILED;

	/** Whether this state is open. */
	public boolean isOpened() {
		return this == OPENED;
	}

	/** Whether this state is closed. */
	public boolean isClosed() {
		return this == CLOSED_LOGIN_FAILED;
	}
}
