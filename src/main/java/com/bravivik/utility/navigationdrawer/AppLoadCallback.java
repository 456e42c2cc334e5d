/*
 * Receives the app loaded for AppChangeHandler, stores it in the services, may realign the static
 * menu selection with the app's first page, then rebuilds the drawer menu and refreshes its
 * content. A null result, a cancellation or a failure changes nothing.
 */
package com.bravivik.utility.navigationdrawer;

import com.bravivik.client.android.AppLoadListener;
import com.bravivik.entities.interfaces.IApp;

class AppLoadCallback implements AppLoadListener {
	
	final AppChangeHandler owner;
	
	AppLoadCallback(final AppChangeHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public void onSuccess(final Object arg) {
		applyApp((IApp) arg);
	}
	
	public void applyApp(final IApp result) {
		if (result != null) {
			owner.activity.appManager.getServices().setApp(result);
			// The static selectedGroupName and selectedPageName must be non-null, and the app
			// needs at least one group with at least one page, or get(0) and equals throw here.
			if(DrawerBaseActivity.selectedGroupName.equals(owner.activity.appManager.getApp().getPageGroups().get(0).getName()) 
					&& DrawerBaseActivity.selectedPageName.equals(owner.activity.appManager.getApp().getPageGroups().get(0).getPages().get(0).getName())) {
				DrawerBaseActivity.selectedGroupName = owner.activity.appManager.getServices().getApp().getPageGroups().get(0).getName();
				DrawerBaseActivity.selectedPageName = owner.activity.appManager.getServices().getApp().getPageGroups().get(0).getPages().get(0).getName();
			}
			owner.activity.buildMenu();
			owner.activity.refreshContent();
		}
	}

	@Override
	public void onCancelled() {
		
	}

	@Override
	public void onFailure(Throwable t) {
		
	}
}
