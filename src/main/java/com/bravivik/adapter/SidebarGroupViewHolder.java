/*
 * Caches a group header's title view, stored as the header view's tag.
 */
package com.bravivik.adapter;

import android.widget.TextView;

class SidebarGroupViewHolder {
	TextView titleView;
	final SidebarAdapter adapter;

	SidebarGroupViewHolder(SidebarAdapter adapter){
		this.adapter = adapter;

	}
}
