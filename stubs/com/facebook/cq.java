// Stand-in for the Facebook Android SDK 3.x (not served), under the shrunk names the app calls.
// No Facebook sign-in can be had here: a session is never opened, and requests report an error.
package com.facebook;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Session.OpenRequest: how a session is to be opened, and whom to tell.
 */
public class cq {

	ct callback;

	public cq(Fragment fragment) {
	}

	// Audience, permissions, login behaviour and the flag only shape a login, which never runs here.
	public final cq b(cw audience) {
		return this;
	}

	public final cq b(List<String> permissions) {
		return this;
	}

	public final cq b(cx loginBehavior) {
		return this;
	}

	public final cq a(boolean flag) {
		return this;
	}

	public final cq b(ct callback) {
		this.callback = callback;
		return this;
	}
}
