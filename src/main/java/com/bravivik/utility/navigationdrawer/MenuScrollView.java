/*
 * A ScrollView that calls one optional listener after each scroll position change. The three
 * constructors only pass their arguments to ScrollView.
 */
package com.bravivik.utility.navigationdrawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MenuScrollView extends ScrollView {

	public ScrollChangedListener scrollListener;

	public MenuScrollView(final Context context) {
		super(context);
	}

	public MenuScrollView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public MenuScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The superclass runs first, so the view's own scroll handling is done before the listener
		// is told.
		super.onScrollChanged(l, t, oldl, oldt);
		if(this.scrollListener != null) {
			this.scrollListener.onScrolled();
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops notifications.
	 */
	public void setOnScrollChangedListener(ScrollChangedListener listener) {
		this.scrollListener = listener;
	}
}
