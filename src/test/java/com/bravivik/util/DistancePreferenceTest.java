/*
 * Checks the stored search distance against the seek bar in the distance dialog. The layout is
 * inflated without a parent only to read the bar's maximum.
 */
package com.bravivik.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.bravivik.nl.maastricht.de.stad.maastricht.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DistancePreferenceTest {

    @Test
    public void distanceChosenOnTheSeekBarIsKept() {
        Context context = RuntimeEnvironment.getApplication();
        View dialog = LayoutInflater.from(context).inflate(R.layout.distance_type_dialog_layout, null);
        SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.distance_seekbar);

        // With nothing stored yet, the default distance of 6 is returned.
        assertEquals(6, AppPreferences.getDistance(context));
        // Storing the bar's top value and reading it back shows that the preference keeps the full
        // range the dialog can offer.
        AppPreferences.setDistance(context, seekBar.getMax());
        assertEquals(seekBar.getMax(), AppPreferences.getDistance(context));
    }
}
