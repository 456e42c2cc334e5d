/*
 * Callback that MenuScrollView invokes, without positions, whenever it scrolls.
 */
package com.bravivik.utility.navigationdrawer;

public interface ScrollChangedListener {
	
	public void onScrolled();
			
}
