/*
 * Pending action that asks the activity's distribution source to load the app and routes the
 * result to AppLoadCallback.
 */
package com.bravivik.utility.navigationdrawer;

import com.bravivik.PendingAction;

class AppChangeHandler implements PendingAction {
	
	final DrawerBaseActivity activity;

	AppChangeHandler(final DrawerBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.appManager.getDistributionSource().loadApp(new AppLoadCallback(this));
	}
}
