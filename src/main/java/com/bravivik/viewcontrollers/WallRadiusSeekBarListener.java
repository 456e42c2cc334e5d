/*
 * Maps slider positions to kilometre values through the CurrencyFlags.distances table and applies
 * the chosen value to WallPageFragment. While dragging, onProgressChanged only updates
 * distanceValueView. onStopTrackingTouch updates the label again, stores the slider index through
 * AppPreferences and, when a searchProfile exists, writes the radius into its CircleArea filter.
 * The stored value is the index, not the kilometres, so reordering distances changes what a saved
 * setting means.
 */
package com.bravivik.viewcontrollers;

import android.widget.SeekBar;

import com.bravivik.entities.interfaces.IArea;
import com.bravivik.entities.subtypes.CircleArea;
import com.bravivik.format.AppUtils;
import com.bravivik.util.AppPreferences;
import com.bravivik.util.CurrencyFlags;

/**
 * Keeps the distance label, the saved preference and the search radius in step with the slider.
 */
class WallRadiusSeekBarListener implements SeekBar.OnSeekBarChangeListener{

	final WallPageFragment filterFragment;
	
	WallRadiusSeekBarListener(WallPageFragment wallPageFragment) {
		filterFragment = wallPageFragment;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
		// The progress is used as an index into distances, so the slider's maximum must be
		// below that array's length.
		filterFragment.distanceValueView
		.setText(AppUtils
				.formatDecimal(CurrencyFlags.distances[seekBar
						.getProgress()]) + " km");
		
		// Saved only when the finger is lifted, while the label below updates on every change.
		AppPreferences.setDistance(filterFragment.getActivity(),
				seekBar.getProgress());
		
		
		
		
		// Without a searchProfile, only the label and the preference change.
		if(filterFragment.searchProfile!=null){
		
			CircleArea circleArea = new CircleArea();
			
			
			// A null area filter is not a CircleArea, so in that case a new circle is set.
			IArea area = filterFragment.searchProfile.getAreaFilter();
			
			// An existing circle filter is changed in place; any other area type is replaced by a
			// new circle.
			if(area instanceof CircleArea){
				
				circleArea = (CircleArea) area;
			}
				// Kilometres are converted to metres, as in WallPageFragment; 2.5 becomes 2500.
				circleArea.setRadius(Math.round(
				CurrencyFlags.distances[seekBar.getProgress()]*1000.0));
				
				
				filterFragment.searchProfile.setAreaFilter(circleArea);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
		
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		filterFragment.distanceValueView
		.setText(AppUtils
				.formatDecimal(CurrencyFlags.distances[seekBar
						.getProgress()]) + " km");
		
	}

}
