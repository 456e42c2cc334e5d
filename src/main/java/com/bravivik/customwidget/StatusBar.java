/*
 * LinearLayout that paints a rounded panel behind its children: a translucent fill and an opaque
 * stroked border, both with corner radius 5. The paints are created in each constructor and can be
 * swapped through the setters before the next draw.
 */
package com.bravivik.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class StatusBar extends LinearLayout {

	private Paint innerPaint;
	private Paint borderPaint;
	
	public StatusBar(Context context, AttributeSet attr) {
		super(context, attr);
		
		initPaints();
	}

	public StatusBar(Context context) {
		super(context);
		
		initPaints();
	}
	
	private void initPaints() {
		
		innerPaint = new Paint();
		// Alpha 100 of 255 lets the content behind show through the fill.
		innerPaint.setARGB(100, 25, 25, 75);
		innerPaint.setAntiAlias(true);

		borderPaint = new Paint();
		borderPaint.setARGB(255, 255, 255, 255);
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		// A 5-pixel stroke draws only the outline, over the fill.
		borderPaint.setStrokeWidth(5);
		
	}
	
	public void setInnerPaint(Paint p) { innerPaint = p; }
	public void setBorderPaint(Paint p) { borderPaint = p; }

	/**
	 * Drawing before super.dispatchDraw places the panel beneath every child view.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		final RectF rectF = new RectF();
		rectF.set(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
		// Fill first, then border, so the border stays visible on top.
		canvas.drawRoundRect(rectF, 5, 5, innerPaint);
		canvas.drawRoundRect(rectF, 5, 5, borderPaint);
		super.dispatchDraw(canvas);
	}	
	
	
}
