/*
 * Holds one campaign row's views and the adapter that made it; the fields have package access, so
 * code in this package fills and reads them directly.
 */
package com.bravivik.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches a campaign row's views so a recycled row is rebound without findViewById.
 */
public class CampaignViewHolder {

	final CampaignAdapter adapter;

	TextView nameView;
	TextView publisherView;
	TextView timeView;
	TextView distanceView;
	TextView addToCartView;
	TextView discountView;
	TextView likesView;
	ImageView imageView;
	ImageView currencySymbolView;
	LinearLayout priceLayout;
	LinearLayout discountLayout;
	LinearLayout timeLayout;

	public CampaignViewHolder(CampaignAdapter adapter){
		this.adapter = adapter;
	}
}
