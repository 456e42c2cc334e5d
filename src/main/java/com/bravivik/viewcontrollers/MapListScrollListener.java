/*
 * Scroll listener for the map's category list that asks the adapter for more categories each time
 * scrolling stops with rows on screen.
 */
package com.bravivik.viewcontrollers;

import android.widget.AbsListView;

class MapListScrollListener implements AbsListView.OnScrollListener {
    final MapViewFragment fragment;

    MapListScrollListener(MapViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Only visibleItemCount, the number of visible rows, is kept.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Called again and again while scrolling, so the count is current when the state turns
        // idle.
        fragment.visibleItemCount = visibleItemCount;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        fragment.scrollState = scrollState;
        // More categories load only when scrolling has stopped and
        // rows are visible.
        if (fragment.visibleItemCount > 0 && fragment.scrollState == SCROLL_STATE_IDLE) {
            // Runs on every idle stop, wherever the list is, not only at its end.
            fragment.categoryAdapter.loadMoreData();
        }
    }
}
