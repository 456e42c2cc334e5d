/*
 * Pull-to-refresh loading layout that swaps the header's progress indicator for a custom image
 * spun by a rotation animation. The constructor reads the image from the layout's attributes and
 * fails when none is given. refreshingImpl hides the header progress, shows the image and starts
 * the spin. resetImpl hides the header progress, stops the spin and hides the image again, so the
 * stock progress never appears in either state.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;

public class CustomProgressFlipLoadingLayout extends FlipLoadingLayout {
	private ImageView customProgressView;
	/**
	 * Turns from -359 to 0 degrees, close to one full turn, around the centre. Animation.RESTART
	 * has the value 1, the same as RELATIVE_TO_SELF, so the 0.5 pivots are halfway across the
	 * view.
	 */
	private Animation spinAnimation = new RotateAnimation(-359, 0f, Animation.RESTART, .5f, Animation.RESTART, .5f);


	public CustomProgressFlipLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);

		spinAnimation.setInterpolator(new LinearInterpolator());
		spinAnimation.setRepeatMode(Animation.INFINITE);
		spinAnimation.setRepeatCount(Animation.INFINITE);
		// Each turn takes 500 ms and repeats without end until cleared.
		spinAnimation.setDuration(500);

		// The inflated layout must contain this view; the null checks below skip the animation
		// when it is absent.
		customProgressView = (ImageView) this.findViewById(R.id.pull_to_refresh_progress_custom);
		
		// attribute index of the custom progress drawable
		if (attrs.hasValue(10)) {
			Drawable drawable = attrs.getDrawable(10);
			customProgressView.setImageDrawable(drawable);
		} else {
			// Construction fails when the attributes do not supply the custom drawable.
			throw new IllegalArgumentException("Need to provide a custom drawable in XML to use CustomFlipLoadingLayout");
		}
	}

	@Override
	protected void refreshingImpl() {
		super.refreshingImpl();
		// Hidden again after the super call, so only the custom view shows while refreshing.
		this.mHeaderProgress.setVisibility(View.GONE);
		if (null != customProgressView) {
			customProgressView.setVisibility(View.VISIBLE);
			customProgressView.startAnimation(spinAnimation);
		}
	}

	@Override
	protected void resetImpl() {
		super.resetImpl();
		this.mHeaderProgress.setVisibility(View.GONE);
		if (null != customProgressView) {
			// The animation is cleared before hiding, so the spin does not carry on for an
			// invisible view.
			customProgressView.clearAnimation();
			customProgressView.setVisibility(View.GONE);
		}
	}
}
