/*
 * Adapts getWallItems to the PageLoader interface for one fixed wall page, so a PagedIterator can
 * fetch wall items by offset and limit.
 */
package com.bravivik.client.search;

import com.bravivik.entities.interfaces.IWallItem;
import com.bravivik.entities.interfaces.IWallPage;
import com.bravivik.util.PageLoader;
import com.bravivik.util.exception.CarparkException;

import java.util.ArrayList;
import java.util.List;

class WallItemPager implements PageLoader<IWallItem> {
	final SolrWallSource source;
	final IWallPage page;

	WallItemPager(SolrWallSource source, IWallPage page) {
		this.source = source;
		this.page = page;
	}

	@Override
	public List<IWallItem> loadPage(int offset, int limit) {
		List<IWallItem> loaded = null;

		try {
			loaded = source.getWallItems(page, offset, limit);
		}
		catch (CarparkException e) {
			e.printStackTrace();
		}

		// A failed query yields an empty list instead of an exception, and a success is returned
		// as a new copy.
		return loaded == null ? new ArrayList<IWallItem>() : new ArrayList<IWallItem>(loaded);
	}

}
