/*
 * Filters the activity's menu adapter with the query on every text change and again on submit.
 */
package com.bravivik.utility.navigationdrawer;

import com.actionbarsherlock.widget.SearchView.OnQueryTextListener;

/**
 * 
 * OnQueryTextListener filters the menu with the entered query
 * 
 */
class DrawerSearchQueryListener implements OnQueryTextListener {
	
	final DrawerBaseActivity activity;
	
	DrawerSearchQueryListener(final DrawerBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onQueryTextSubmit(final String query) {
		this.activity.menuAdapter.filter(query);
		// Returning false leaves the search view's default handling in place.
		return false;
	}

	@Override
	public boolean onQueryTextChange(final String query) {
		this.activity.menuAdapter.filter(query);
		return false;
	}
	
}
