/*
 * Eases a 0 to 1 progress value along a half cosine wave, so motion starts slowly, speeds up and
 * then slows down.
 */
package com.bravivik.utility.navigationdrawer.menudrawer;

import android.view.animation.Interpolator;

public class EaseInOutSineInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        // Shifting the sine wave by half a period maps 0 to 0, 0.5 to 0.5 and 1 to 1, with flat
        // slopes at both ends.
        return (float)(0.5 * Math.sin(Math.PI * input - Math.PI / 2) + 0.5);
    }
}
