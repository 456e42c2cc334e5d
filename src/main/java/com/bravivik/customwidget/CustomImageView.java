/*
 * Image view that the user can drag with one finger and pinch to zoom, rendering the result by
 * transforming the canvas rather than the bitmap. onTouchEvent feeds each event to a
 * ScaleGestureDetector whose ScaleListener updates scaleFactor, and itself accumulates pan offsets
 * either from the tracked finger or from movement of the pinch focus. onDraw then applies the
 * accumulated translation and scale before letting the parent draw.
 */
package com.bravivik.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class CustomImageView extends SmartImageView {
	
    /**
     * Last position of the tracked finger; each single-finger move adds the difference to the
     * offsets.
     */
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Accumulated pan in pixels, applied as a canvas translation in onDraw.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Last pinch focus point; a pinch move pans by its change and onDraw uses it as the scale
     * pivot once the pinch ends.
     */
    private float focusX;
    private float focusY;
    /**
     * INVALID_POINTER_ID means no finger is tracked; release sets it back.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    
    /**
     * Package-private so ScaleListener can multiply and clamp it directly.
     */
    float scaleFactor = 1.f;

	private ScaleGestureDetector scaleDetector;
	
	public CustomImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener(this));
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyles) {
		super(context, attrs, defStyles);
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
	}
	
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // Runs first so isInProgress and the focus values below already reflect this event.
        scaleDetector.onTouchEvent(ev);

        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // A drag only starts tracking a finger when no pinch is under way.
                if (!scaleDetector.isInProgress()) {
                    final float x = ev.getX();
                    final float y = ev.getY();

                    lastTouchX = x;
                    lastTouchY = y;
                    activePointerId = ev.getPointerId(0);
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // While pinching, the image pans with the focus point, e.g. focus moving from
                // (100,200) to (110,190) adds (10,-10) to the offsets.
                if (scaleDetector.isInProgress()) {
                    final float focusX = scaleDetector.getFocusX();
                    final float focusY = scaleDetector.getFocusY();

                    final float dx = focusX - this.focusX;
                    final float dy = focusY - this.focusY;

                    offsetX += dx;
                    offsetY += dy;
                    invalidate();

                    this.focusX = focusX;
                    this.focusY = focusY;
                } else {
                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    final float x = ev.getX(pointerIndex);
                    final float y = ev.getY(pointerIndex);

                    final float dx = x - lastTouchX;
                    final float dy = y - lastTouchY;

                    offsetX += dx;
                    offsetY += dy;
                    invalidate();

                    lastTouchX = x;
                    lastTouchY = y;
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                // Seed the stored focus so the next pinch move measures its delta from here. The
                // detector has the fingers' focus already, before its pinch is in progress.
                final float focusX = scaleDetector.getFocusX();
                final float focusY = scaleDetector.getFocusY();

                this.focusX = focusX;
                this.focusY = focusY;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // Decodes which pointer index went up from the packed action value.
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // If the tracked finger lifted, tracking moves to the other one: index 0
                    // lifting hands over to 1, any other to 0.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    lastTouchX = ev.getX(newPointerIndex);
                    lastTouchY = ev.getY(newPointerIndex);
                    activePointerId = ev.getPointerId(newPointerIndex);
                } else {
                    // The tracked finger stays, but its index may shift, so its position is
                    // re-read by id.
                    final int tempPointerIndex = ev.findPointerIndex(activePointerId);
                    lastTouchX = ev.getX(tempPointerIndex);
                    lastTouchY = ev.getY(tempPointerIndex);
                }
                break;
            }
        }

        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // save and restore keep the translate and scale from leaking into later drawing on this
        // canvas.
        canvas.save();

        canvas.translate(offsetX, offsetY);

        // During a pinch the live focus is the pivot; afterwards the last stored focus keeps the
        // image from jumping.
        if (scaleDetector.isInProgress()) {
            canvas.scale(scaleFactor, scaleFactor, scaleDetector.getFocusX(), scaleDetector.getFocusY());
        } else {
            canvas.scale(scaleFactor, scaleFactor, focusX, focusY);
        }

        super.onDraw(canvas);

        canvas.restore();
    }
	
}
