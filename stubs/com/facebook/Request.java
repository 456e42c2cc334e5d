// Stand-in for the Facebook Android SDK 3.x (not served), with only the members the app calls.
// No Facebook sign-in can be had here: a session is never opened, and requests report an error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * A Graph API request made with a session.
 */
public class Request {

	private final String graphPath;
	private final HttpMethod method;
	private Callback callback;

	/**
	 * The session and the parameters are ignored here, whereas the SDK sends the parameters with
	 * the request and uses the session's access token.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod method) {
		this.graphPath = graphPath;
		this.method = method;
	}

	/** Sets the callback. */
	public final void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Sends the request; the callback gets the response later on the main thread. No Graph API can
	 * be reached here, so the response carries an error.
	 */
	public final void executeAsync() {
		final Response response = new Response(new FacebookException(new IllegalStateException(method + " " + graphPath + ": Facebook is not reachable")));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onCompleted(response);
				}
			}
		});
	}

	/**
	 * Request.Callback: gets the response of a request.
	 */
	public interface Callback {
		void onCompleted(Response response);
	}
}
