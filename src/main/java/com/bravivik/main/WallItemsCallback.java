package com.bravivik.main;

import com.bravivik.client.android.AppLoadListener;
import com.bravivik.entities.interfaces.IWallItem;
import com.bravivik.util.BatchIterator;

import java.util.List;

class WallItemsCallback implements AppLoadListener {

    /** The page click. */
    final WallLoadClickListener pageClick;


    /**
     * Instantiates a new wall items callback.
     *
     * @param pageClick the page click
     */
    WallItemsCallback( WallLoadClickListener pageClick) {
        this.pageClick = pageClick;
    }


    @Override
    public void onSuccess(Object result) {
        // The result is cast without a check, so the client must deliver a list of IWallItem.
        onItemsLoaded( (List<IWallItem>)result);
    }


    @SuppressWarnings("unchecked")
    public void onItemsLoaded( List<IWallItem> result) {

        // A null result installs no scroll listener, so the list keeps its previous contents.
        if ( result != null) {
            // The items are wrapped so the scroll listener can page through them; a BatchIterator
            // is not a CategoryResult, so loading is synchronous.
            BatchIterator ps = BatchIterator.of( result.iterator());

            // Create a scroll listener responsible for handling the wall items:
            pageClick.activity.setScrollListener( new WallItemsScrollListener(
                    pageClick.activity,
                    ps,
                    pageClick.activity.listAdapter,
                    10));
        }
    }


    @Override
    public void onFailure(Throwable error) {
        error.printStackTrace();
    }


    @Override
    public void onCancelled() {
    }

}
