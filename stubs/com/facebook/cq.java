// Stand-in for the Facebook Android SDK 3.x (not served), under the shrunk names the app calls.
// No Facebook sign-in can be had here: a session is never opened, and requests report an error.
package com.facebook;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Session.OpenRequest: how a session is to be opened, and whom to tell.
 */
public class cq {

	final Fragment fragment;
	cw audience;
	List<String> permissions;
	cx loginBehavior;
	ct callback;

	public cq(Fragment fragment) {
		this.fragment = fragment;
	}

	public final cq b(cw audience) {
		this.audience = audience;
		return this;
	}

	public final cq b(List<String> permissions) {
		this.permissions = permissions;
		return this;
	}

	public final cq b(cx loginBehavior) {
		this.loginBehavior = loginBehavior;
		return this;
	}

	/** The SDK's own flag for this call; the stand-in has no use for it. */
	public final cq a(boolean flag) {
		return this;
	}

	public final cq b(ct callback) {
		this.callback = callback;
		return this;
	}
}
