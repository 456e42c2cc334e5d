// Stand-in for the Facebook Android SDK 3.x (not served), with only the members the app calls.
// No Facebook sign-in can be had here: a session is never opened, and requests report an error.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Session: the Facebook login state of the app, with one session set as the active one.
 */
public class Session {

	private static Session active;

	final String applicationId;
	private SessionState state = SessionState.CREATED;
	private final Set<StatusCallback> callbacks = new LinkedHashSet<StatusCallback>();

	Session(String applicationId) {
		this.applicationId = applicationId;
	}

	/** The active session, or null when none was set. */
	public static Session getActiveSession() {
		return active;
	}

	public static void setActiveSession(Session session) {
		active = session;
	}

	/** Keeps nothing: a session that never opens has no state worth restoring. */
	public static void saveSession(Session session, Bundle outState) {
	}

	/** Whether the session is open. */
	public final boolean isOpened() {
		return state.isOpened();
	}

	public final SessionState getState() {
		return state;
	}

	public final void addCallback(StatusCallback callback) {
		callbacks.add(callback);
	}

	public final void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	/** No login activity is ever started, so no result belongs to this session. */
	public final boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** Opens for reading. */
	public final void openForRead(OpenRequest request) {
		open(request);
	}

	/** Opens for publishing. */
	public final void openForPublish(OpenRequest request) {
		open(request);
	}

	/** The login fails at once: the state and the error go to the request's and the session's callbacks. */
	private void open(OpenRequest request) {
		state = SessionState.CLOSED_LOGIN_FAILED;
		FacebookException error = new FacebookException(new IllegalStateException("Facebook sign-in is not available"));
		Set<StatusCallback> notified = new LinkedHashSet<StatusCallback>();
		if (request.callback != null) {
			notified.add(request.callback);
		}
		notified.addAll(callbacks);
		// Callbacks run at once on the caller's thread, whereas the SDK posts state changes to its
		// callbacks through a handler.
		for (StatusCallback callback : notified) {
			callback.call(this, state, error);
		}
	}

	/**
	 * Session.StatusCallback: told of each change of a session's state.
	 */
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	/**
	 * Session.Builder.
	 */
	public static class Builder {

		private String applicationId;

		public Builder(Context context) {
		}

		/** Sets the Facebook application id. */
		public final Builder setApplicationId(String applicationId) {
			this.applicationId = applicationId;
			return this;
		}

		/** Builds a new, unopened session. */
		public final Session build() {
			return new Session(applicationId);
		}
	}

	/**
	 * Session.OpenRequest: how a session is to be opened, and whom to tell.
	 */
	public static class OpenRequest {

		StatusCallback callback;

		public OpenRequest(Fragment fragment) {
		}

		// Audience, permissions, login behaviour and the flag only shape a login, which never runs here.
		public final OpenRequest setDefaultAudience(SessionDefaultAudience audience) {
			return this;
		}

		public final OpenRequest setPermissions(List<String> permissions) {
			return this;
		}

		public final OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
			return this;
		}

		// The SDK's public members show no name for this flag, so the shrunk one stays.
		public final OpenRequest a(boolean flag) {
			return this;
		}

		public final OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}
}
