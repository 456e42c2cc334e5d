/*
 * Animates a scroll from a start point by a delta over a fixed duration. startScroll records the
 * start, final and delta values and stamps the start time. Callers then poll computeScrollOffset
 * each frame, which turns elapsed time into an eased fraction and updates the current position,
 * and they read it back with getCurrX. The eased fraction comes from the supplied interpolator, or
 * from the exponential spline in getSplinePosition when that is null. abortAnimation jumps
 * straight to the end, and mFinished is the state every method checks or sets.
 */
package com.bravivik.utility.navigationdrawer.menudrawer;

import android.content.Context;
import android.os.Build;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class MenuDrawerScroller {

    private static final float DECELERATION_EXPONENT = (float) (Math.log(0.75) / Math.log(0.9));

    private static final float[] SPLINE_TABLE = new float[101];
    static {
        // Sample the scroll spline at 101 points by bisection.
        float x_min = 0.0f;
        // x_min is not reset for each sample: alpha only grows and the curve rises steadily, so
        // the previous root stays a valid lower bound for the next search.
        for (int i = 0; i <= 100; i++) {
            float alpha = i / 100.0f;

            float x_max = 1.0f;
            float x, coef;
            while (true) {
                x = x_min + ((x_max - x_min) / 2.0f);
                coef = 3.0f * x * (1.0f - x);
                float tx = coef * ((1.0f - x) * 0.4f + x * 0.6f) + x * x * x;
                // Bisection stops once the curve's first coordinate is within 1E-5 of alpha; x and
                // coef then hold the values at that parameter.
                if (Math.abs(tx - alpha) < 1E-5) break;
                if (tx > alpha) x_max = x;
                else x_min = x;
            }
            // Stores the curve's second coordinate, coef + x³, at the parameter whose first
            // coordinate matched alpha.
            SPLINE_TABLE[i] = x * x * x + coef;
        }
        // Forces the last sample to exactly 1 so an interpolation ending there reaches the full
        // distance despite the bisection tolerance.
        SPLINE_TABLE[100] = 1.0f;
    }

    private float mFlingDeceleration;

    private int mStartX;
    private int mStartY;
    private int mFinalX;
    private int mFinalY;

    private int mMinX;
    private int mMaxX;
    private int mMinY;
    private int mMaxY;

    private int mCurrX;
    private int mCurrY;
    private long mStartTime;
    private int mDuration;
    private float mDurationReciprocal;
    private float mDeltaX;
    private float mDeltaY;
    private boolean mFinished = true;
    /**
     * When null, mode 0 falls back to getSplinePosition.
     */
    private Interpolator mInterpolator;
    /**
     * startScroll sets 0, the eased path with no clamping; 1 selects the table-driven path, which
     * clamps to the min and max bounds.
     */
    private int mMode;

    /**
     * Pixels per inch are derived from density; for example, density 2 gives 320.
     */
    private final float mPpi;

    private boolean mFlywheel;

    public MenuDrawerScroller(Context context, Interpolator interpolator) {
        // The flywheel flag defaults to true when the app targets HONEYCOMB or later.
        this(context, interpolator, context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.HONEYCOMB);
    }

    public MenuDrawerScroller(Context context, Interpolator interpolator, boolean flywheel) {
        mInterpolator = interpolator;
        mPpi = context.getResources().getDisplayMetrics().density * 160.0f;
        mFlingDeceleration = computeDeceleration(ViewConfiguration.getScrollFriction());
        mFlywheel = flywheel;
    }

    private float computeDeceleration(float friction) {
        // Deceleration grows linearly with both screen pixel density and the system scroll
        // friction.
        return 386.0878f * mPpi * friction;
    }

    public final boolean isFinished() {
        return mFinished;
    }

    public final int getCurrX() {
        return mCurrX;
    }

    public final int getFinalX() {
        return mFinalX;
    }

    /**
     * Returns false only when no animation is running; the call that reaches the end still returns
     * true, so a polling loop draws the final frame before stopping.
     */
    public boolean computeScrollOffset() {
        if (mFinished) {
            return false;
        }

        // Uses the same clock as startScroll; mixing time sources would skew the elapsed time.
        int timePassed = (int)(AnimationUtils.currentAnimationTimeMillis() - mStartTime);

        if (timePassed < mDuration) {
            switch (mMode) {
            case 0:
                // Example: duration 400 and 100 ms elapsed give 0.25; with
                // EaseOutQuintInterpolator that becomes about 0.7627, so a dx of 300 moves
                // round(228.8) = 229 pixels.
                final float sc = mInterpolator == null ?
                        getSplinePosition(timePassed * mDurationReciprocal) : mInterpolator.getInterpolation(
                        timePassed * mDurationReciprocal);

                mCurrX = mStartX + Math.round(sc * mDeltaX);
                mCurrY = mStartY + Math.round(sc * mDeltaY);
                break;
            case 1:
                final float t = (float) timePassed / mDuration;
                // t is below 1 here, so index is at most 99 and index + 1 stays inside the
                // 101-entry table.
                final int index = (int) (100 * t);
                final float t_inf = index / 100.0f;
                final float t_sup = (index + 1) / 100.0f;
                final float d_inf = SPLINE_TABLE[index];
                final float d_sup = SPLINE_TABLE[index + 1];
                // Linearly interpolates between neighbouring samples; for example, t = 0.255 gives
                // index 25 and a value halfway between SPLINE_TABLE[25] and SPLINE_TABLE[26].
                final float distanceCoef = (t - t_inf) / (t_sup - t_inf) * (d_sup - d_inf) + d_inf;

                mCurrX = mStartX + Math.round(distanceCoef * (mFinalX - mStartX));
                // Pin to mMinX <= mCurrX <= mMaxX
                mCurrX = Math.min(mCurrX, mMaxX);
                mCurrX = Math.max(mCurrX, mMinX);

                mCurrY = mStartY + Math.round(distanceCoef * (mFinalY - mStartY));
                // Pin to mMinY <= mCurrY <= mMaxY
                mCurrY = Math.min(mCurrY, mMaxY);
                mCurrY = Math.max(mCurrY, mMinY);

                // Can end before the duration runs out when clamping has already pinned the
                // position to the final point.
                if (mCurrX == mFinalX && mCurrY == mFinalY) {
                    mFinished = true;
                }

                break;
            }
        }
        else {
            // Once elapsed time reaches the duration, the position snaps to the exact target, so
            // rounding never leaves it a pixel short.
            mCurrX = mFinalX;
            mCurrY = mFinalY;
            mFinished = true;
        }
        return true;
    }

    /**
     * A duration of 0 makes the reciprocal infinite, but the first poll skips that branch because
     * timePassed < 0 is false, and it lands on the final position.
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mMode = 0;
        mFinished = false;
        mDuration = duration;
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        mStartX = startX;
        mStartY = startY;
        mFinalX = startX + dx;
        mFinalY = startY + dy;
        mDeltaX = dx;
        mDeltaY = dy;
        mDurationReciprocal = 1.0f / mDuration;
    }

    /**
     * Scales t by the tension of 8. Below 1 it follows t - 1 + e^-t, and past 1 it rises from 1/e
     * toward 1. For example, an input of 0.05 becomes 0.4, which gives about 0.0703 before
     * normalizing.
     */
    static float getSplinePosition(float t) {
        t *= SPLINE_TENSION;
        float result;
        if (t < 1.0f) {
            result = t - (1.0f - (float)Math.exp(-t));
        } else {
            float start = 0.36787944117f;   // 1/e;
            result = start + (1.0f - (float)Math.exp(1.0f - t)) * (1.0f - start);
        }
        return result * SPLINE_NORMALIZER;
    }

    /**
     * These initializers run before the normalizer block below, so tension is already 8 when
     * getSplinePosition(1) is evaluated there.
     */
    private static float SPLINE_TENSION = 8.00f;
    /**
     * Stays 1 during the normalizing call, so that call returns the raw value at t = 1 (about
     * 0.9994), and its reciprocal becomes the scale.
     */
    private static float SPLINE_NORMALIZER = 1.0f;
    static {
        // Calculate the normalization scale so spline(1.0) == 1.0
        SPLINE_NORMALIZER = 1.0f / getSplinePosition(1.0f);
    }

    /**
     * Jumps to the final position; the next computeScrollOffset call returns false.
     */
    public void abortAnimation() {
        mCurrX = mFinalX;
        mCurrY = mFinalY;
        mFinished = true;
    }
}
