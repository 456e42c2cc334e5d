package com.bravivik.viewcontrollers;

import android.content.Intent;

import com.bravivik.client.android.AppLoadListener;
import com.bravivik.entities.Campaign;
import com.bravivik.entities.interfaces.IWallItem;

/**
 * Opens the campaign details screen once a tile's campaign has loaded, while its page is still
 * attached. Failure and cancel do nothing.
 */
class CampaignLoadCallback implements AppLoadListener {

	final TileClickListener tileClick;

	CampaignLoadCallback(TileClickListener tileClick) {
		this.tileClick = tileClick;
	}

	@Override
	public void onSuccess(Object result) {
		openCampaign((IWallItem) result);

	}

	public void openCampaign(IWallItem result) {
		// A load that finishes after the page has left has no screen to open the campaign from.
		if (!tileClick.fragment.isAdded()) {
			return;
		}
		Intent in = new Intent(this.tileClick.fragment.getActivity(), DetailsActivity.class);
		in.putExtra("page_key", "PAGE_CAMPAIGNS");
		// Only a Campaign is stored as the selected campaign, but other wall items still open
		// DetailsActivity.
		if (result instanceof Campaign) {
			tileClick.fragment.app.getServices().setCampaign(((Campaign) result));
		}
		tileClick.fragment.startActivity(in);
	}

	@Override
	public void onFailure(Throwable error) {
	}

	@Override
	public void onCancelled() {
	}
}
