/*
 * Receives the loaded category list, sorts it by name, stores it on the owning wall page fragment
 * and, while that fragment is attached, builds a category adapter over it and binds it to the
 * category list view. It then updates the loading state and enables the category filter.
 */
package com.bravivik.viewcontrollers;

import android.view.View;

import com.bravivik.adapter.CategoryAdapter;
import com.bravivik.client.android.CategoryResult;
import com.bravivik.client.android.ListCallback;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;
import com.bravivik.util.CategoryNameComparator;

import java.util.Collections;
import java.util.List;

class CategoriesCallback implements ListCallback<com.bravivik.entities.interfaces.ICategory> {
    final WallPageFragment owner;

    CategoriesCallback(WallPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemsLoaded(List<com.bravivik.entities.interfaces.ICategory> result) {
        boolean hasData = false;
        if (result != null) {
            // Collections.sort sorts the given list in place, so the iterator handed to
            // fromIterator sees the name order.
            Collections.sort(result, new CategoryNameComparator());
            // The categoryLoader field is set before the attached check, so it is updated even when
            // the binding is skipped.
            this.owner.categoryLoader = CategoryResult.fromIterator(result.iterator());
            if (this.owner.isAdded()) {
                this.owner.categoryAdapter = new CategoryAdapter(this.owner.getActivity(), R.layout.category_choice_listview_row, this.owner.categoryLoader, this.owner.searchProfile);
                this.owner.categoryListView.setAdapter(this.owner.categoryAdapter);
                this.owner.categoryAdapter.notifyDataSetChanged();
                View emptyState = this.owner.getSherlockActivity().getLayoutInflater().inflate(R.layout.list_empty_view, null);
                this.owner.categoryListView.setEmptyView(emptyState);
                this.owner.categoryPopup.setTracksView(this.owner.categoryChoiceView);
            } else {
                // A non-null result with the fragment detached returns here, so setLoadingState
                // and categoryFilterEnabled are left unchanged.
                return;
            }
        }

        // hasData is true only for a non-null list with at least one entry; a null list still
        // reaches setLoadingState(false).
        if (result != null && result.size() > 0) {
            hasData = true;
        }

        this.owner.setLoadingState(hasData);
        this.owner.categoryFilterEnabled = true;
    }
}
