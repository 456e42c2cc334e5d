/*
 * Extends the search source with background app loading. loadApp runs the inherited getApp on a
 * worker thread, then on the main thread it stores a successful result in AppRepository. It
 * reports every outcome first to the listeners added with addListener and then to the caller's
 * listener. load narrows the result to the app's revision.
 */
package com.bravivik.client.android;

import com.bravivik.client.config.ClientConfig;
import com.bravivik.client.search.SolrWallSource;
import com.bravivik.entities.App;
import com.bravivik.entities.interfaces.IApp;
import com.bravivik.util.exception.CarparkException;

import org.apache.http.client.HttpClient;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The distribution search source, with the app loaded in the background: the loaded app is kept
 * in the AppRepository and handed to every added listener.
 */
public class DistributionDataSource extends SolrWallSource {

	/**
	 * Copy-on-write, so a listener added while outcomes are being reported is not seen by that
	 * loop and cannot disturb it. Listeners stay registered and hear every later load.
	 */
	private final List<AppLoadListener<? super IApp>> listeners = new CopyOnWriteArrayList<AppLoadListener<? super IApp>>();

	private boolean cacheEnabled;

	public DistributionDataSource(ClientConfig config, String baseUrl, HttpClient client) {
		super(config, baseUrl, client);
	}

	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	public void addListener(AppLoadListener<? super IApp> listener) {
		listeners.add(listener);
	}

	public AsyncResult<IApp> loadApp(final AppLoadListener<? super IApp> listener) {
		return AsyncRunner.execute(new Callable<IApp>() {
			@Override
			public IApp call() throws CarparkException {
				return getApp();
			}
		}, new AppLoadListener<IApp>() {
			@Override
			public void onSuccess(IApp app) {
				// Stored before any listener runs, so listeners that read AppRepository already
				// see the new app; a failed or cancelled load leaves the previous app in place.
				AppRepository.instance.setApp(app);
				for (AppLoadListener<? super IApp> l : listeners) {
					l.onSuccess(app);
				}
				listener.onSuccess(app);
			}

			@Override
			public void onFailure(Throwable error) {
				for (AppLoadListener<? super IApp> l : listeners) {
					l.onFailure(error);
				}
				listener.onFailure(error);
			}

			@Override
			public void onCancelled() {
				for (AppLoadListener<? super IApp> l : listeners) {
					l.onCancelled();
				}
				listener.onCancelled();
			}
		});
	}

	/**
	 * Loads the app and reports its revision.
	 */
	public AsyncResult<IApp> load(final AppLoadListener<? super Long> listener) {
		return loadApp(new AppLoadListener<IApp>() {
			@Override
			public void onSuccess(IApp app) {
				// A null app yields a null revision rather than an exception.
				listener.onSuccess(app == null ? null : Long.valueOf(((App) app).getRevision()));
			}

			@Override
			public void onFailure(Throwable error) {
				listener.onFailure(error);
			}

			@Override
			public void onCancelled() {
				listener.onCancelled();
			}
		});
	}
}
