/*
 * Issues one blocking HTTP call per execute on the calling thread, through one client shared by
 * every request. The outcome goes only to the listener set at that moment, so setCallback must
 * come before doRequest for the caller to hear of errors.
 */
package com.bravivik.callback;

import android.content.Context;
import android.util.Log;

import com.bravivik.client.android.HttpClientFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the Places web service requests. doRequest builds the HTTP request and passes it to
 * execute; a 2xx reply goes to handleResponse, any other reply or a transport failure to the
 * listener's onError. Until setCallback is called, errors are only logged.
 */
public abstract class PlaceRequest {

	static final String TAG = PlaceRequest.class.getSimpleName();

	private static final HttpClient httpClient = HttpClientFactory.create();

	protected String url;
	protected PlaceRequestType requestType;
	protected PlaceListener listener = new PlaceErrorListener(this);

	protected PlaceRequest(Context context, PlaceRequestType requestType) {
		this.requestType = requestType;
	}

	public void setCallback(PlaceListener listener) {
		this.listener = listener;
	}

	protected abstract void doRequest();

	protected abstract void handleResponse(InputStream inputStream, PlaceRequestType type);

	protected void execute(HttpUriRequest request) {
		try {
			HttpResponse response = httpClient.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			// handleResponse gets the body stream open and unread, and execute never closes it, so
			// the subclass owns the stream.
			if (statusCode >= 200 && statusCode < 300) {
				handleResponse(response.getEntity().getContent(), requestType);
			} else {
				// Consuming the error body frees the connection before the listener runs; for
				// example, a 404 reply calls onError(404, the server's reason phrase).
				EntityUtils.consume(response.getEntity());
				listener.onError(statusCode, response.getStatusLine().getReasonPhrase());
			}
		} catch (IOException e) {
			Log.d(TAG, "request failed: " + e, e);
			// A transport failure is logged and then reported with the fixed code 2 and the
			// exception text.
			listener.onError(2, e.toString());
		}
	}
}
