/*
 * Receiver of one loaded batch, as CategoryResult hands it over.
 */
package com.bravivik.client.android;

import java.util.List;

/**
 * Receives one batch of items on the main thread.
 */
public interface ListCallback<T> {

	void onItemsLoaded(List<T> items);
}
