/*
 * Receives an asynchronously loaded batch for CampaignAdapter, appends its Campaign items and
 * ignores other wall items, notifies the list, then clears the adapter's loading flag so the next
 * batch can be requested.
 */
package com.bravivik.adapter;

import com.bravivik.client.android.ListCallback;
import com.bravivik.entities.Campaign;
import com.bravivik.entities.interfaces.IWallItem;

import java.util.List;

class CampaignLoadCallback implements ListCallback<IWallItem> {

	final CampaignAdapter adapter;

	CampaignLoadCallback(CampaignAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onItemsLoaded(List<IWallItem> list) {

		for(IWallItem item : list){
			if (item instanceof Campaign){
				adapter.campaigns.add((Campaign) item);
			}
		}

		adapter.notifyDataSetChanged();
		adapter.loadingMore = false;
	}
}
