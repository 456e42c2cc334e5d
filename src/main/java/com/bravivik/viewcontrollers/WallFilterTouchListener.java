/*
 * Touch listener that ties WallPageFragment's dismiss timer to use of the filter panel, without
 * taking touches away from the view itself.
 */
package com.bravivik.viewcontrollers;

import android.view.MotionEvent;
import android.view.View;

class WallFilterTouchListener implements View.OnTouchListener {

	final WallPageFragment filterFragment;

	WallFilterTouchListener(WallPageFragment wallPageFragment) {
		filterFragment = wallPageFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Any touch on the filter panel restarts the dismiss timer.
		filterFragment.restartDismissTimer();

		// Returns false so the view still gets the touch.
		return false;
	}

}
