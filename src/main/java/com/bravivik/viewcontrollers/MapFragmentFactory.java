/*
 * Factory built on a context; every createFragment call returns a new MapViewFragment, and nothing
 * is cached or reused.
 */
package com.bravivik.viewcontrollers;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.bravivik.util.WeakContextBase;

public class MapFragmentFactory extends WeakContextBase {

	public MapFragmentFactory(Context context) {
		super(context);
	}

	@Override
	public Fragment createFragment() {
		return new MapViewFragment();
	}
}
