/*
 * The async methods return an AsyncResult so a screen can cancel a load it no longer needs. The
 * list methods may throw CarparkException while setting up, before any item is read.
 */
package com.bravivik.client.android.distribution;

import com.bravivik.client.android.AppLoadListener;
import com.bravivik.client.android.AsyncResult;
import com.bravivik.client.android.CategoryResult;
import com.bravivik.entities.interfaces.IApp;
import com.bravivik.entities.interfaces.IArea;
import com.bravivik.entities.interfaces.ICategory;
import com.bravivik.entities.interfaces.ISearchProfile;
import com.bravivik.entities.interfaces.IWallItem;
import com.bravivik.entities.interfaces.IWallPage;
import com.bravivik.util.exception.CarparkException;
import com.bravivik.util.model.BaseEntity;

import java.util.List;
import java.util.UUID;

/**
 * The distribution content as the screens use it: single loads report to a listener on the main
 * thread, lists come as CategoryResults read in batches.
 */
public interface WallService extends BaseEntity {

	AsyncResult<IApp> loadApp(AppLoadListener<? super IApp> listener);

	AsyncResult<IWallItem> loadWallItem(AppLoadListener<? super IWallItem> listener, UUID itemId);

	/**
	 * offset and count select a slice of the page's items.
	 */
	AsyncResult<List<IWallItem>> fetchItems(AppLoadListener<? super List<IWallItem>> listener,
			IWallPage<IArea, ISearchProfile<IArea>, IWallItem> page, int offset, int count);

	AsyncResult<List<String>> fetchSuggestions(AppLoadListener<? super List<String>> listener,
			IWallPage<IArea, ISearchProfile<IArea>, IWallItem> page, String query);

	/**
	 * In DataSourceWallService, count also becomes the result's default batch size.
	 */
	CategoryResult<ICategory> fetchCategories(IWallPage<IArea, ISearchProfile<IArea>, IWallItem> page, int count)
			throws CarparkException;

	/**
	 * DataSourceWallService answers this with the same query as getWallItems.
	 */
	CategoryResult<IWallItem> fetchPublishers(IWallPage<IArea, ISearchProfile<IArea>, IWallItem> page, int count)
			throws CarparkException;

	CategoryResult<IWallItem> getWallItems(IWallPage<IArea, ISearchProfile<IArea>, IWallItem> page, int count)
			throws CarparkException;

	/**
	 * In DataSourceWallService, a listener added here hears every later loadApp, not only the next
	 * one.
	 */
	void addListener(AppLoadListener<? super IApp> listener);
}
