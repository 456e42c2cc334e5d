/*
 * Starts each call on AsyncTask.THREAD_POOL_EXECUTOR, so separate calls may run at the same time
 * rather than in turn; the caller keeps the result to cancel it.
 */
package com.bravivik.client.android;

import android.os.AsyncTask;

import java.util.concurrent.Callable;

/**
 * Runs calls in the background and reports them on the main thread.
 */
public class AsyncRunner {

	public static <T> AsyncResult<T> execute(Callable<T> callable, AppLoadListener<? super T> listener) {
		AsyncResult<T> result = new AsyncResult<T>(callable, listener);
		result.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return result;
	}
}
