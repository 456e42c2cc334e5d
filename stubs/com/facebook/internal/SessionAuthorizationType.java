// Stand-in for the Facebook Android SDK 3.x (not served), with only the members the app calls.
// No Facebook sign-in can be had here: a session is never opened, and requests report an error.
package com.facebook.internal;

/**
 * The kind of permissions a session is opened for (read or publish).
 */
public enum SessionAuthorizationType {
	READ, PUBLISH
}
