/*
 * Maps each supported SortMode to the sort clause that buildCampaignQuery joins into its sort
 * parameter.
 */
package com.bravivik.client.search;

import com.bravivik.entities.interfaces.IWallPage.SortMode;

import java.util.HashMap;

final class SortModeQueries extends HashMap<SortMode, String> {

	SortModeQueries() {
		// score holds the distance only because buildCampaignQuery uses the geofilt scoring query
		// whenever distance_asc is requested.
		put(SortMode.distance_asc, "score asc");
		put(SortMode.title_asc, "campaign_title asc");
		put(SortMode.startdate_desc, "campaign_startdate desc");
		put(SortMode.lastrenewal_desc, "campaign_lastrenewal desc");
		put(SortMode.most_likes_desc, "campaign_meta_fb_likes desc");
		put(SortMode.discount_asc, "campaign_meta_discount_pct asc");
		put(SortMode.discount_desc, "campaign_meta_discount_pct desc");
		put(SortMode.price_asc, "campaign_meta_price asc");
		put(SortMode.price_desc, "campaign_meta_price desc");
	}
}
