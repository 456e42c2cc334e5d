package com.bravivik.main;

import com.bravivik.client.android.ListCallback;
import com.bravivik.entities.Campaign;
import com.bravivik.entities.interfaces.IWallItem;

import java.util.List;

class WallItemsLoadCallback implements ListCallback<IWallItem> {

    /** The scroll listener. */
    final WallItemsScrollListener scrollListener;


    /**
     * Instantiates a new wall items load callback.
     *
     * @param scrollListener the scroll listener
     */
    WallItemsLoadCallback( WallItemsScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }


    @Override
    public void onItemsLoaded( List<IWallItem> batch) {
        // Does the same as the listener's synchronous load, but for a batch delivered
        // asynchronously.
        for ( IWallItem item: batch) {
            Campaign campaign = (Campaign)item;
            String message = scrollListener.describeCampaign( campaign);
            List<String> thumbnailImageURLs = campaign.getThumbnailImageURLs();
            TestActivity.LOG.debug("TestActivity::"+ thumbnailImageURLs.size());
            for ( String url: thumbnailImageURLs) {
                TestActivity.LOG.debug( url);
            }
            scrollListener.adapter.add( message);
        }
        // Runs even for an empty batch, so loading is still cleared.
        scrollListener.adapter.notifyDataSetChanged();
        // Frees the shared loading flag for the next page request.
        scrollListener.activity.loading = false;
    }

}
