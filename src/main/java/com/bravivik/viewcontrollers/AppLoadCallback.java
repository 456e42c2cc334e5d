/*
 * Handles the end of a fetchApp load. On success it stores the app, refills the tiles and, if the
 * fragment is attached, refreshes the host and stops the pull-to-refresh. Failure and cancel only
 * stop it.
 */
package com.bravivik.viewcontrollers;

import com.bravivik.client.android.AppLoadListener;
import com.bravivik.entities.interfaces.IApp;

class AppLoadCallback implements AppLoadListener {

	final WelcomePageFragment fragment;

	AppLoadCallback(WelcomePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object result) {
		onAppLoaded((IApp) result);
	}

	public void onAppLoaded(IApp result) {
		// This must come before showPages, because showPages reads the stored app first.
		fragment.app.getServices().setApp(result);
		fragment.showPages();

		if (fragment.isAdded()) {
			((DashboardScreen) fragment.getActivity()).refreshContent();
			fragment.pullRefreshScrollView.onRefreshComplete();
		}

	}

	@Override
	public void onFailure(Throwable error) {
		fragment.pullRefreshScrollView.onRefreshComplete();
	}

	@Override
	public void onCancelled() {
		fragment.pullRefreshScrollView.onRefreshComplete();
	}
}
