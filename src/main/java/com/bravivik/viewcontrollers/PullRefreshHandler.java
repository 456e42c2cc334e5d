package com.bravivik.viewcontrollers;

class PullRefreshHandler implements com.handmark.pulltorefresh.library.k {
    final WallPageFragment owner;

    PullRefreshHandler(WallPageFragment roller) {
        this.owner = roller;
    }

    /**
     * Asks for more items only when a load-more handler is set.
     */
    public void a() {
        if (this.owner.loadMoreHandler != null) {
            this.owner.loadMoreHandler.loadMore();
        }
    }
}
