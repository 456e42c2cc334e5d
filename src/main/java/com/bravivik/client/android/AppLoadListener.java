/*
 * Callback with one method for each way a load can end: result, thrown error or cancellation.
 */
package com.bravivik.client.android;

/**
 * Result of a background load, delivered on the main thread.
 */
public interface AppLoadListener<T> {

	void onSuccess(T result);

	void onFailure(Throwable error);

	void onCancelled();
}
