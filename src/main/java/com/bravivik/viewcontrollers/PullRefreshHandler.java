package com.bravivik.viewcontrollers;

class PullRefreshHandler implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {
    final WallPageFragment owner;

    PullRefreshHandler(WallPageFragment owner) {
        this.owner = owner;
    }

    /**
     * Asks for more items only when an adapter is set.
     */
    public void onLastItemVisible() {
        if (this.owner.campaignAdapter != null) {
            this.owner.campaignAdapter.loadMoreData();
        }
    }
}
