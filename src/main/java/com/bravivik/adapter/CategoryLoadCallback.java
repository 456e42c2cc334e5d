/*
 * Receives an asynchronously loaded batch for CategoryAdapter, wraps each Category in a
 * TempCategory with its initial checked state and appends it, then clears the adapter's loading
 * flag.
 */
package com.bravivik.adapter;

import com.bravivik.client.android.ListCallback;
import com.bravivik.entities.Category;
import com.bravivik.entities.interfaces.ICategory;
import com.bravivik.models.TempCategory;

import java.util.List;
import java.util.UUID;

class CategoryLoadCallback implements ListCallback<ICategory> {

	final CategoryAdapter adapter;

	CategoryLoadCallback(CategoryAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onItemsLoaded(List<ICategory> list) {
		final List<UUID> categoryFilters = adapter.searchProfile.getCategoryFilters();
		
		for(ICategory category : list){
			if (category instanceof Category){
				TempCategory tempCategory = new TempCategory();
				tempCategory.setCategory((Category) category);
				
				//an empty filter list means every category is selected
				if (categoryFilters != null && categoryFilters.isEmpty()){
					tempCategory.setChecked(true);
				} else if (categoryFilters != null && categoryFilters.contains(((Category)category).getUuid())) {
					tempCategory.setChecked(true);
				} else {
					tempCategory.setChecked(false);
				}
					
				adapter.categories.add(tempCategory);
			}

			// Runs once per item in the batch, including skipped ones; an empty batch triggers no
			// refresh but still clears the loading flag.
			adapter.notifyDataSetChanged();
		}
		adapter.loadingMore = false;
	}
}
