/*
 * Runs the action linked to a tapped welcome tile. The view tag gives the tile's index, and that
 * tile's first attachment selects its action. A web action opens its URL through AppUtils, and an
 * app-page action opens the page through the fragment. A campaign action loads the item through
 * the distribution client, whose callback opens the details screen.
 */
package com.bravivik.viewcontrollers;

import android.view.View;

import com.bravivik.entities.interfaces.IAttachment;
import com.bravivik.entities.interfaces.IStaticTileAction;
import com.bravivik.entities.subtypes.OpenAppPageAction;
import com.bravivik.entities.subtypes.OpenCampaignDetailsAction;
import com.bravivik.entities.subtypes.OpenWebPageAction;
import com.bravivik.format.AppUtils;
import com.bravivik.util.StringUtils;

import java.util.UUID;

class TileClickListener implements View.OnClickListener {
	final WelcomePageFragment fragment;

	TileClickListener(WelcomePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The tag is the tile index set in populateTiles; a slot without a tile has none and does
		// nothing.
		if (v.getTag() == null) {
			return;
		}
		int i = (Integer) v.getTag();
		// Only the first attachment counts, the same one populateTiles shows as the tile picture,
		// so each tile needs at least one attachment.
		IAttachment attachment = fragment.tiles.get(i).getAttachments().get(0);
		IStaticTileAction action = fragment.tiles.get(i).getActionForAttachment(attachment);
		if (action instanceof OpenWebPageAction) {
			if (action != null) {
				OpenWebPageAction actionOpenWebsite = (OpenWebPageAction) action;
				if (StringUtils.isNotEmpty(actionOpenWebsite.getUrl())) {
					if (fragment.isAdded()) {
						AppUtils.openUrl(fragment.getActivity(), actionOpenWebsite.getUrl());
					}
				}
			}
		} else if (action instanceof OpenAppPageAction) {
			if (action != null) {
				OpenAppPageAction actionOpenAppPage = (OpenAppPageAction) action;
				// An empty page id is skipped. A non-empty one must be a valid UUID string, or
				// UUID.fromString throws IllegalArgumentException.
				if (StringUtils.isNotEmpty(actionOpenAppPage.getAppPageUuid()))
					fragment.openPage(UUID.fromString(actionOpenAppPage.getAppPageUuid()));
			}
		} else if (action instanceof OpenCampaignDetailsAction) {
			if (action != null) {
				OpenCampaignDetailsAction actionOpenCampaign = (OpenCampaignDetailsAction) action;
				if (StringUtils.isNotEmpty(actionOpenCampaign.getCampaignUuid())) {
					// Without the application object no load starts, so the tap does nothing.
					if (fragment.app != null)
						fragment.app.getServices().getDistributionClient()
								.loadWallItem(new CampaignLoadCallback(this), UUID.fromString(actionOpenCampaign.getCampaignUuid()));
				}
			}

		}
	}
}
