/*
 * Each pull-to-refresh calls loadCampaigns with 0, the fragment's fetchCount and true;
 * WallItemsCallback later calls onRefreshComplete to end the refresh.
 */
package com.bravivik.viewcontrollers;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullToRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final WallPageFragment owner;

    PullToRefreshListener(WallPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        this.owner.loadCampaigns(0, this.owner.fetchCount, true);
    }
}
