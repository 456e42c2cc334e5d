// Stand-in for the Facebook Android SDK 3.x (not served), under the shrunk names the app calls.
// No Facebook sign-in can be had here: a session is never opened, and requests report an error.
package com.facebook.widget;

import com.facebook.as;

/**
 * LoginButton.OnErrorListener.
 */
public interface i {
	void a(as error);
}
