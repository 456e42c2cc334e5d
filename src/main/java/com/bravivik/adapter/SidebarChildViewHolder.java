/*
 * Caches a child row's title and icon views, tagged on the row so getChildView reuses them.
 */
package com.bravivik.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SidebarChildViewHolder {
	TextView titleView;
	final SidebarAdapter adapter;
	ImageView iconView;

	SidebarChildViewHolder(SidebarAdapter adapter){
		this.adapter = adapter;

	}
}
