/*
 * Eases a 0 to 1 progress value so motion starts fast and slows sharply toward the end.
 */
package com.bravivik.utility.navigationdrawer.menudrawer;

import android.view.animation.Interpolator;

public class EaseOutQuintInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        input -= 1.0f;
        // Computes 1 + (input - 1)^5; for example, 0 gives 0, 0.5 gives 0.96875 and 1 gives 1.
        return input * input * input * input * input + 1;
    }
}
