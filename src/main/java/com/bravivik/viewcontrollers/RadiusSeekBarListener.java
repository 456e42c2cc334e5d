/*
 * Shows the search radius chosen on the seek bar as a kilometre label, looked up in
 * CurrencyFlags.distances by the bar's progress.
 */
package com.bravivik.viewcontrollers;

import android.widget.SeekBar;

import com.bravivik.format.AppUtils;
import com.bravivik.util.CurrencyFlags;

class RadiusSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MapViewFragment fragment;

    RadiusSeekBarListener(MapViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        // Progress indexes distances, so the bar's max must stay below the array length.
        fragment.distanceValueView.setText((new StringBuilder()).append(AppUtils.formatDecimal(CurrencyFlags.distances[seekbar.getProgress()])).append(" km").toString());
    }

    /**
     * Nothing is needed when a drag starts; the label only follows progress.
     */
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    public void onStopTrackingTouch(SeekBar seekbar) {
        // Sets the same text again once the drag ends, so the label matches the final position.
        fragment.distanceValueView.setText((new StringBuilder()).append(AppUtils.formatDecimal(CurrencyFlags.distances[seekbar.getProgress()])).append(" km").toString());
    }
}
