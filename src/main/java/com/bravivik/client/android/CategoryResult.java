/*
 * Wraps an IBatchIterator with a default batch size and adds background loading. fetch reads a
 * batch on the calling thread, while fetchAsync reads one on an AsyncRunner worker and passes it
 * to a ListCallback on the main thread. The iterator methods delegate straight to the source.
 */
package com.bravivik.client.android;

import com.bravivik.util.BatchIterator;
import com.bravivik.util.common.IBatchIterator;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A paged result read in batches, either directly (fetch) or in the background with the batch
 * handed to a callback on the main thread (fetchAsync, setCallback).
 */
public class CategoryResult<T> implements IBatchIterator<T> {

	private final IBatchIterator<T> source;
	private final int batchSize;

	public CategoryResult(IBatchIterator<T> source, int batchSize) {
		this.source = source;
		this.batchSize = batchSize;
	}

	public static <T> CategoryResult<T> fromIterator(Iterator<T> iterator) {
		// Iterators wrapped this way get a default batch size of 10.
		return new CategoryResult<T>(BatchIterator.of(iterator), 10);
	}

	public List<T> fetch(int count) {
		return nextBatch(count);
	}

	public AsyncResult<List<T>> fetchAsync(final int count, final ListCallback<T> callback) {
		return AsyncRunner.execute(new Callable<List<T>>() {
			@Override
			public List<T> call() {
				return nextBatch(count);
			}
		}, new AppLoadListener<List<T>>() {
			@Override
			public void onSuccess(List<T> result) {
				callback.onItemsLoaded(result);
			}

			@Override
			public void onFailure(Throwable error) {
				// A failed or cancelled load never reaches the callback; the error is only
				// printed.
				error.printStackTrace();
			}

			@Override
			public void onCancelled() {
			}
		});
	}

	/** Loads the first batch in the background and hands it to the callback. */
	public AsyncResult<List<T>> setCallback(ListCallback<T> callback) {
		return fetchAsync(batchSize, callback);
	}

	@Override
	public synchronized List<T> nextBatch(int size) {
		return source.nextBatch(size);
	}

	@Override
	public boolean hasNext() {
		return source.hasNext();
	}

	@Override
	public T next() {
		return source.next();
	}

	@Override
	public void remove() {
		source.remove();
	}
}
