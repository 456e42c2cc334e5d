/*
 * Pinch handler for CustomImageView: each onScale multiplies the view's scaleFactor by the
 * detector's step, keeps it within 0.1 to 10, and requests a redraw.
 */
package com.bravivik.customwidget;

import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    
    final CustomImageView view;
    
    ScaleListener(CustomImageView view) {
        this.view = view;
    }

    @Override
    public boolean onScale(final ScaleGestureDetector detector) {
        view.scaleFactor *= detector.getScaleFactor();

        // Don't let the object get too small or too large.
        view.scaleFactor = Math.max(0.1f, Math.min(view.scaleFactor, 10.0f));

        view.invalidate();

        // Returning true marks the step handled, so the next factor is relative to this event.
        return true;
    }
}
