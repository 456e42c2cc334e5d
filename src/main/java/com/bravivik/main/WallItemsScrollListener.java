package com.bravivik.main;

import android.util.Log;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.bravivik.client.android.CategoryResult;
import com.bravivik.entities.Campaign;
import com.bravivik.entities.interfaces.IAttachment;
import com.bravivik.entities.interfaces.ICategory;
import com.bravivik.entities.interfaces.IWallItem;
import com.bravivik.util.common.IBatchIterator;

import java.util.List;

/**
 * A lazy scroll listener used with a {@link IBatchIterator} or {@link CategoryResult}.
 */

class WallItemsScrollListener implements AbsListView.OnScrollListener {

    /** The activity. */
    final TestActivity activity;

    /** The visible item count reported by the last scroll event. */
    private int visibleItemCount;

    /** The scroll state. */
    private int scrollState;

    /** The adapter. */
    ArrayAdapter<String> adapter;

    /** The wall items. */
    private IBatchIterator<IWallItem> wallItems;

    /** The page size. */
    private int pageSize;


    /**
     * The Constructor.
     *
     * @param activity the activity
     * @param wallItems the wall items
     * @param adapter the adapter
     * @param pageSize the page size
     */
    @SuppressWarnings("unchecked")
    WallItemsScrollListener(
            TestActivity activity,
            IBatchIterator wallItems,
            ArrayAdapter adapter,
            int pageSize) {
        // The first page is requested in the constructor, so creating this listener already starts
        // a load.
        this.activity = activity;
        this.wallItems = wallItems;
        this.adapter = adapter;
        this.pageSize = pageSize;

        // Always load first page:
        loadMoreData();
    }


    /**
     * Drops the source and adapter references.
     */
    public void clear() {
        wallItems = null;
        adapter = null;
    }


    @Override
    public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
    }


    @Override
    public void onScrollStateChanged( AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        // Loads the next page when scrolling settles and the last scroll event
        // reported visible items.
        if ( this.visibleItemCount > 0 && this.scrollState == SCROLL_STATE_IDLE) {
            loadMoreData();
        }
    }


    /**
     * Load more data.
     */
    private void loadMoreData() {
        // The loading flag lives on the activity, so at most one load runs at a time across all
        // scroll listeners. Whoever finishes a load must reset it.
        if ( activity.loading) {
            TestActivity.LOG.debug("loadMoreData: Already loading, ignore!!");
        } else {
            activity.loading = true;
            // A CategoryResult is paged asynchronously; any other IBatchIterator is read on the
            // calling thread.
            if ( wallItems instanceof CategoryResult) {
                TestActivity.LOG.debug("loadMoreData: Loading more data: ASYNC!");
                loadAsync();
            } else {
                TestActivity.LOG.debug("loadMoreData: Loading more data: SYNC!");
                loadSync();
            }
        }
    }


    /**
     * Load sync.
     */
    private void loadSync() {
        // if needed retrieve the data as a batch (not async):
        for ( IWallItem item: this.wallItems.nextBatch(pageSize)) {

            // Every item must be a Campaign, otherwise the cast throws.
            Campaign campaign = (Campaign)item;

            String message = describeCampaign( campaign);
            List<String> thumbnailImageURLs = campaign.getThumbnailImageURLs();

            TestActivity.LOG.debug("TestActivity::"+ thumbnailImageURLs.size());

            for( String url : thumbnailImageURLs) {
                Log.d("TestActivity", url);
            }

            adapter.add( message);
        }
        // The adapter is notified once per page, not once per item.
        adapter.notifyDataSetChanged();
        // loading is reset only after the whole page has been added.
        activity.loading = false;
    }


    /**
     * Load async.
     */
    private void loadAsync() {
        @SuppressWarnings("unchecked")
        CategoryResult<IWallItem> asyncResult = (CategoryResult<IWallItem>)this.wallItems;

        WallItemsLoadCallback callback = new WallItemsLoadCallback( this);
        // loading stays true until WallItemsLoadCallback.onItemsLoaded resets it.
        asyncResult.fetchAsync( pageSize, callback);
    }


    /**
     * Describe campaign.
     *
     * @param item the item
     * @return the string
     */
    final String describeCampaign( Campaign item) {
        // One header line, then one line per category and one per attachment. For example, two
        // categories and one attachment give four lines.
        String message = "Campaign: " + item + "(Owned by: " + item.getPublisher() + ")\n";
        for ( ICategory cat: item.getCategories()) {
            message += " -> " + cat + "\n";
        }
        for ( IAttachment ca: item.getAttachments()) {
            message += " -> " + ca + "\n";
        }
        return message;
    }

}
