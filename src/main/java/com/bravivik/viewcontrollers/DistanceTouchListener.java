package com.bravivik.viewcontrollers;

import android.view.MotionEvent;
import android.view.View;

class DistanceTouchListener implements View.OnTouchListener {

	final WallPageFragment filterFragment;

	DistanceTouchListener(WallPageFragment wallPageFragment) {
		filterFragment = wallPageFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Any touch on the distance popup restarts the dismiss timer.
		filterFragment.restartDismissTimer();

		// Returns false so the view still gets the touch.
		return false;
	}

}
