// Stand-in for the Facebook Android SDK 3.x (not served), under the shrunk names the app calls.
// No Facebook sign-in can be had here: a session is never opened, and requests report an error.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Session: the Facebook login state of the app, with one session set as the active one.
 */
public class cc {

	private static cc active;

	final String applicationId;
	private cy state = cy.CREATED;
	private final Set<ct> callbacks = new LinkedHashSet<ct>();

	cc(String applicationId) {
		this.applicationId = applicationId;
	}

	/** The active session, or null when none was set. */
	public static cc i() {
		return active;
	}

	public static void a(cc session) {
		active = session;
	}

	/** Keeps nothing: a session that never opens has no state worth restoring. */
	public static void a(cc session, Bundle outState) {
	}

	/** Whether the session is open. */
	public final boolean a() {
		return state.a();
	}

	public final cy b() {
		return state;
	}

	public final void a(ct callback) {
		callbacks.add(callback);
	}

	public final void b(ct callback) {
		callbacks.remove(callback);
	}

	/** No login activity is ever started, so no result belongs to this session. */
	public final boolean a(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** Opens for reading. */
	public final void a(cq request) {
		open(request);
	}

	/** Opens for publishing. */
	public final void b(cq request) {
		open(request);
	}

	/** The login fails at once: the state and the error go to the request's and the session's callbacks. */
	private void open(cq request) {
		state = cy.CLOSED_LOGIN_FAILED;
		as error = new as(new IllegalStateException("Facebook sign-in is not available"));
		Set<ct> notified = new LinkedHashSet<ct>();
		if (request.callback != null) {
			notified.add(request.callback);
		}
		notified.addAll(callbacks);
		for (ct callback : notified) {
			callback.a(this, state, error);
		}
	}
}
