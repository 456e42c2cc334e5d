/*
 * Adapts listCategories to the PageLoader interface for one fixed wall page, so a PagedIterator
 * can fetch categories by offset and limit.
 */
package com.bravivik.client.search;

import com.bravivik.entities.interfaces.ICategory;
import com.bravivik.entities.interfaces.IWallPage;
import com.bravivik.util.PageLoader;
import com.bravivik.util.exception.CarparkException;

import java.util.ArrayList;
import java.util.List;

class CategoryPager implements PageLoader<ICategory> {
	final SolrWallSource source;
	final IWallPage page;

	CategoryPager(SolrWallSource source, IWallPage page) {
		this.source = source;
		this.page = page;
	}

	@Override
	public List<ICategory> loadPage(int offset, int limit) {
		List<ICategory> loaded = null;

		try {
			loaded = source.listCategories(page, offset, limit);
		}
		catch (CarparkException e) {
			e.printStackTrace();
		}

		// A failed query yields an empty list instead of an exception, and a success is returned
		// as a new copy.
		return loaded == null ? new ArrayList<ICategory>() : new ArrayList<ICategory>(loaded);
	}

}
