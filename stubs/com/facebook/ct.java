// Stand-in for the Facebook Android SDK 3.x (not served), under the shrunk names the app calls.
// No Facebook sign-in can be had here: a session is never opened, and requests report an error.
package com.facebook;

/**
 * Session.StatusCallback: told of each change of a session's state.
 */
public interface ct {
	void a(cc session, cy state, Exception exception);
}
