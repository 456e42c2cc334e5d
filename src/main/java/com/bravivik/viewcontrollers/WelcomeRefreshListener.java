/*
 * Starts a new app load on the welcome fragment each time the user pulls to refresh.
 * AppLoadCallback then handles the result and stops the pull indicator.
 */
package com.bravivik.viewcontrollers;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class WelcomeRefreshListener implements OnRefreshListener<ScrollView> {

	final private WelcomePageFragment fragment;
	WelcomeRefreshListener(WelcomePageFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		fragment.fetchApp();

	}

}
