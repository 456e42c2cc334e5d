/*
 * Adapter interface for the drawer's state callbacks. Implementers write only onMenuStateChanged,
 * because the default methods forward state changes to it and drop slide updates. Default
 * interface methods need Java 8 language support.
 */
package com.bravivik.utility.navigationdrawer.menudrawer;

import net.simonvt.menudrawer.MenuDrawer;

/**
 * The drawer's state listener: MenuDrawer's state changes arrive as onMenuStateChanged, with the
 * drawer's STATE_* values (0 = closed).
 */
public interface MenuStateListener extends MenuDrawer.OnDrawerStateChangeListener {

	void onMenuStateChanged(int oldState, int newState);

	@Override
	default void onDrawerStateChange(int oldState, int newState) {
		onMenuStateChanged(oldState, newState);
	}

	@Override
	default void onDrawerSlide(float openRatio, int offsetPixels) {
	}
}
