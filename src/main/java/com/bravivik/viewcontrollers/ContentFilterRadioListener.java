/*
 * Translates the checked radio button into the wall page's content filter. Each recognized choice
 * first restarts the fragment's dismiss timer and then sets the filter.
 */
package com.bravivik.viewcontrollers;

import android.widget.RadioGroup;

import com.bravivik.entities.interfaces.IWallPage.ContentFilter;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;

class ContentFilterRadioListener implements RadioGroup.OnCheckedChangeListener {

	final WallPageFragment filterFragment;

	ContentFilterRadioListener(WallPageFragment wallPageFragment) {
		filterFragment = wallPageFragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.all_rbtn:

			filterFragment.restartDismissTimer();

			// Passing null removes filtering, so all content is shown.
			filterFragment.wallPage.setContentFilter(null);

			break;

		case R.id.commercial_rbtn:

			filterFragment.restartDismissTimer();

			filterFragment.wallPage
					.setContentFilter(ContentFilter.commercial);
		
			
			break;

		case R.id.informative_rbtn:

			filterFragment.restartDismissTimer();

			filterFragment.wallPage
					.setContentFilter(ContentFilter.informative);

			break;

		// Unrecognized ids change neither the filter nor the timer.
		default:
			break;
		}

	}

}
