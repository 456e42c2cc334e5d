/*
 * Each createFragment call returns a new WelcomePageFragment. The context is only passed on to the
 * base class constructor.
 */
package com.bravivik.viewcontrollers;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.bravivik.util.WeakContextBase;

public class WelcomePageFactory extends WeakContextBase {

	public WelcomePageFactory(Context context) {
		super(context);
	}

	@Override
	public Fragment createFragment() {
		return new WelcomePageFragment();
	}
}
