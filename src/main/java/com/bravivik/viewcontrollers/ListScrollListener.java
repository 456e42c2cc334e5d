/*
 * Records the scroll state and the visible row count on the owning fragment, and asks the category
 * adapter for more data when scrolling stops with rows on screen.
 */
package com.bravivik.viewcontrollers;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final WallPageFragment owner;

    ListScrollListener(WallPageFragment owner) {
        this.owner = owner;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.owner.scrollState = scrollState;
        // The row count comes from the last onScroll call.
        if (this.owner.visibleItemCount > 0 && this.owner.scrollState == SCROLL_STATE_IDLE) {
            // Both conditions must hold: reaching idle with zero visible rows loads nothing.
            this.owner.categoryAdapter.loadMoreData();
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.owner.visibleItemCount = visibleItemCount;
    }
}
