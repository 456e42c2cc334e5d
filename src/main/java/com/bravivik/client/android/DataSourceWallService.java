/*
 * Adapts a DistributionDataSource to WallService. Each single load wraps one blocking source call
 * in a Callable and runs it through AsyncRunner, so the listener hears back on the main thread.
 * The list methods build a CategoryResult around the source's page iterator right away, on the
 * calling thread. The app load is passed straight through, so the repository and the source's
 * registered listeners see it too.
 */
package com.bravivik.client.android;

import com.bravivik.client.android.distribution.WallService;
import com.bravivik.entities.interfaces.IApp;
import com.bravivik.entities.interfaces.IArea;
import com.bravivik.entities.interfaces.ICategory;
import com.bravivik.entities.interfaces.ISearchProfile;
import com.bravivik.entities.interfaces.IWallItem;
import com.bravivik.entities.interfaces.IWallPage;
import com.bravivik.util.exception.CarparkException;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * WallService over a DistributionDataSource: each call runs the source's query in the background.
 */
public class DataSourceWallService implements WallService {

	private final DistributionDataSource dataSource;

	public DataSourceWallService(DistributionDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public DistributionDataSource getDataSource() {
		return dataSource;
	}

	@Override
	public void destroy() {
		// Passes destroy on to the data source, which getDataSource also hands out to other
		// callers.
		dataSource.destroy();
	}

	@Override
	public AsyncResult<IApp> loadApp(AppLoadListener<? super IApp> listener) {
		return dataSource.loadApp(listener);
	}

	@Override
	public AsyncResult<IWallItem> loadWallItem(AppLoadListener<? super IWallItem> listener, final UUID itemId) {
		return AsyncRunner.execute(new Callable<IWallItem>() {
			@Override
			public IWallItem call() throws CarparkException {
				// itemId is final so the anonymous Callable can read it; the call runs on a worker
				// thread, and a CarparkException reaches the listener's onFailure.
				return dataSource.getWallItem(itemId);
			}
		}, listener);
	}

	@Override
	public AsyncResult<List<IWallItem>> fetchItems(AppLoadListener<? super List<IWallItem>> listener,
			final IWallPage<IArea, ISearchProfile<IArea>, IWallItem> page, final int offset, final int count) {
		return AsyncRunner.execute(new Callable<List<IWallItem>>() {
			@Override
			public List<IWallItem> call() throws CarparkException {
				return dataSource.getWallItems(page, offset, count);
			}
		}, listener);
	}

	@Override
	public AsyncResult<List<String>> fetchSuggestions(AppLoadListener<? super List<String>> listener,
			final IWallPage<IArea, ISearchProfile<IArea>, IWallItem> page, final String query) {
		return AsyncRunner.execute(new Callable<List<String>>() {
			@Override
			public List<String> call() throws CarparkException {
				return dataSource.getSearchSuggestions(page, query);
			}
		}, listener);
	}

	@Override
	public CategoryResult<ICategory> fetchCategories(IWallPage<IArea, ISearchProfile<IArea>, IWallItem> page, int count)
			throws CarparkException {
		// The same count goes to the source and becomes the result's default batch size, so
		// setCallback asks for count items first. A CarparkException from the source is thrown
		// here, on the calling thread.
		return new CategoryResult<ICategory>(dataSource.getCategoryPages(page, count), count);
	}

	@Override
	public CategoryResult<IWallItem> fetchPublishers(IWallPage<IArea, ISearchProfile<IArea>, IWallItem> page, int count)
			throws CarparkException {
		// Publishers come from the same query as getWallItems, so both return equal results for
		// the same page and count.
		return getWallItems(page, count);
	}

	@Override
	public CategoryResult<IWallItem> getWallItems(IWallPage<IArea, ISearchProfile<IArea>, IWallItem> page, int count)
			throws CarparkException {
		return new CategoryResult<IWallItem>(dataSource.getWallItemPages(page, count), count);
	}

	@Override
	public void addListener(AppLoadListener<? super IApp> listener) {
		dataSource.addListener(listener);
	}
}
