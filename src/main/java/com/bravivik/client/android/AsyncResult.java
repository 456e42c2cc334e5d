/*
 * Runs one Callable as an AsyncTask and maps its three endings to the listener; the object
 * returned is also the handle used to cancel the call.
 */
package com.bravivik.client.android;

import android.os.AsyncTask;

import java.util.concurrent.Callable;

/**
 * Handle of one background call: call() runs off the main thread, the listener is told on the
 * main thread (onSuccess, onFailure with the thrown error, or onCancelled).
 */
public class AsyncResult<T> extends AsyncTask<Void, Void, T> {

	private final Callable<T> callable;
	private final AppLoadListener<? super T> listener;
	/**
	 * Written on the worker thread and read in onPostExecute, where AsyncTask makes the write
	 * visible. A callable that returns null without throwing still counts as a success.
	 */
	private Throwable error;

	AsyncResult(Callable<T> callable, AppLoadListener<? super T> listener) {
		this.callable = callable;
		this.listener = listener;
	}

	@Override
	protected T doInBackground(Void... params) {
		try {
			return callable.call();
		} catch (Throwable e) {
			error = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(T result) {
		if (error != null) {
			listener.onFailure(error);
		} else {
			listener.onSuccess(result);
		}
	}

	@Override
	protected void onCancelled() {
		listener.onCancelled();
	}

	public boolean cancel() {
		return cancel(true);
	}
}
