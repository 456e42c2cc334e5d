/*
 * Client contract for reading a wall page's content: single items, a numbered page of items, batch
 * iterators over items and categories, search suggestions for a term, and the app. Each method is
 * implicitly public and abstract. The direct getters declare CarparkException.
 */
package com.bravivik.client.api;

import com.bravivik.entities.interfaces.IApp;
import com.bravivik.entities.interfaces.IArea;
import com.bravivik.entities.interfaces.ICategory;
import com.bravivik.entities.interfaces.ISearchProfile;
import com.bravivik.entities.interfaces.IWallItem;
import com.bravivik.entities.interfaces.IWallPage;
import com.bravivik.util.model.BaseEntity;
import com.bravivik.util.common.IBatchIterator;
import com.bravivik.util.exception.CarparkException;

import java.util.List;
import java.util.UUID;

public interface WallService extends BaseEntity {

	IWallItem getWallItem(UUID wallPageItemUuid) throws CarparkException;

	List<IWallItem> getWallItems(IWallPage<IArea, ISearchProfile<IArea>, IWallItem> wallPage, int page, int wantedCount) throws CarparkException;
	
	List<String> getSearchSuggestions(IWallPage<IArea, ISearchProfile<IArea>, IWallItem> wallPage, String searchTerm) throws CarparkException;

	IApp getApp() throws CarparkException;
	
	/**
	 * Unlike getWallItems, the two iterator getters declare no checked exception, so callers are
	 * not forced to handle CarparkException when obtaining them.
	 */
	IBatchIterator<IWallItem> getWallItemPages(IWallPage<IArea, ISearchProfile<IArea>, IWallItem> wallPage, int wantedCount);
	
	IBatchIterator<ICategory> getCategoryPages(IWallPage<IArea, ISearchProfile<IArea>, IWallItem> wallPage, int pageSize);
}
