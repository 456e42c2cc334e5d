package com.bravivik.utility.navigationdrawer;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bravivik.utility.navigationdrawer.menudrawer.MenuStateListener;

import net.simonvt.menudrawer.MenuDrawer;

/**
 * 
 * Hides the keyboard and shows or hides the search field when the menu state changes
 * 
 */
class MenuStateHandler implements MenuStateListener {

	final DrawerBaseActivity activity;
	
	MenuStateHandler(final DrawerBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onMenuStateChanged(final int oldState, final int newState) {
		// The keyboard is hidden on every state change, opening and closing alike.
		final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.searchField.getWindowToken(), 0);
        // The closed state hides the search field. Any other state shows it and makes it focusable.
        if(newState == MenuDrawer.STATE_CLOSED) {
        	activity.searchField.setVisibility(View.GONE);
        } else {
        	activity.searchField.setVisibility(View.VISIBLE);
        	activity.searchField.setFocusable(true);
        }
	}
}
