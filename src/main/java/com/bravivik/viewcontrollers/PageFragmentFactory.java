/*
 * Supplies the page fragment. Each createFragment call returns a new WallPageController, and the
 * context only goes to the base class.
 */
package com.bravivik.viewcontrollers;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.bravivik.util.WeakContextBase;

public class PageFragmentFactory extends WeakContextBase {

	public PageFragmentFactory(Context context) {
		super(context);
	}

	@Override
	public Fragment createFragment() {
		return new WallPageController();
	}
}
