/*
 * Handles the outcome of a wall item load: success wraps the items for the fragment, passes them
 * to updateAdapter, sets the empty visibility to GONE and ends the pull-to-refresh. Failure passes
 * null to updateAdapter before doing the same, and cancellation leaves the adapter untouched.
 */
package com.bravivik.viewcontrollers;

import android.view.View;

import com.bravivik.client.android.AppLoadListener;
import com.bravivik.client.android.CategoryResult;
import com.bravivik.entities.interfaces.IWallItem;

import java.util.List;

class WallItemsCallback implements AppLoadListener {
    final WallPageFragment owner;

    WallItemsCallback(WallPageFragment owner) {
        this.owner = owner;
    }

    public void onSuccess(Object data) {
        // The unchecked cast means data that is not a List throws ClassCastException here.
        this.onItemsLoaded((List<IWallItem>) data);
    }

    public void onItemsLoaded(List<IWallItem> result) {
        // A null result skips everything, so the refresh is not ended and the visibility is not
        // changed.
        if (result != null) {
            this.owner.itemLoader = CategoryResult.fromIterator(result.iterator());
            if (this.owner.itemLoader != null && result != null) {
                this.owner.updateAdapter(result);
            }
            this.owner.setEmptyVisibility(View.GONE);
            this.owner.campaignsListView.onRefreshComplete();
        }
    }

    public void onFailure(Throwable throwable) {
        // Failure passes null to updateAdapter, then ends the refresh and hides the spinner.
        this.owner.updateAdapter(null);
        // campaignsListView may be null here; it is checked before use.
        if (this.owner.campaignsListView != null) {
            this.owner.campaignsListView.onRefreshComplete();
        }
        this.owner.setEmptyVisibility(View.GONE);
    }

    public void onCancelled() {
        // Cancellation only ends the refresh and hides the empty view; the adapter keeps its
        // current items.
        if (this.owner.campaignsListView != null) {
            this.owner.campaignsListView.onRefreshComplete();
        }
        this.owner.setEmptyVisibility(View.GONE);
    }
}
