package com.bravivik.viewcontrollers;

import android.widget.AbsListView;

class MapListScrollListener implements AbsListView.OnScrollListener {
    final MapViewFragment fragment;

    MapListScrollListener(MapViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Only j, the number of visible rows, is kept.
     */
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
        fragment.visibleItemCount = j;
    }

    public void onScrollStateChanged(AbsListView abslistview, int i) {
        fragment.scrollState = i;
        // State 0 is SCROLL_STATE_IDLE: more categories load only when scrolling has stopped and
        // rows are visible.
        if (fragment.visibleItemCount > 0 && fragment.scrollState == 0) {
            fragment.categoryAdapter.loadMoreData();
        }
    }
}
