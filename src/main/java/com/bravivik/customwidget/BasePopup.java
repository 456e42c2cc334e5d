package com.bravivik.customwidget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Wraps a PopupWindow that closes on outside touches. Subclasses set the content, then call
 * applyPopupSettings before showing.
 */
public class BasePopup {

	/** window manager */
	protected WindowManager windowManager;

	/** context used to create this instance */
	protected Context context;

	/** the popup window */
	protected PopupWindow popupWindow;

	/** actual content of the popup window */
	protected View contentView;

	/** background applied to the popup */
	protected Drawable background = null;

	public BasePopup(Context context) {
		this.context = context;

		popupWindow = new PopupWindow(context);
		// Outside touches close the popup; touches inside pass through.
		popupWindow.setTouchInterceptor(new OutsideTouchListener(this));

		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Callback for subclasses.
	 */
	protected void onDismiss() {
	}

	/**
	 * Apply some standard popup settings to the popup
	 */
	protected void applyPopupSettings() {
		// Precondition: setContentView must have been called first.
		if (contentView == null) {
			throw new IllegalStateException("setContentView was not called with a view to display.");
		}

		// if no background is set apply a transparent one
		if (background == null) {
			// A transparent fill is used when no background was given.
			popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
		} else {
			popupWindow.setBackgroundDrawable(background);
		}

		// Full width with height wrapping the content; the position comes from showAtLocation.
		popupWindow.setWidth(WindowManager.LayoutParams.FILL_PARENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		
		popupWindow.setTouchable(true);
		// Focusable so the popup receives key events.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		
		popupWindow.setContentView(contentView);
		popupWindow.getContentView().setFocusableInTouchMode(true);
	}

	/**
	 * Set the customized contentView to be displayed as popup
	 * @param contentView the customized view to be displayed.
	 */
	public void setContentView(View contentView) {
		this.contentView = contentView;
		popupWindow.setContentView(contentView);

		popupWindow.setFocusable(true);
		popupWindow.getContentView().setFocusableInTouchMode(true);

		// replace any touch listener with one that consumes nothing
		popupWindow.getContentView().setOnTouchListener(new NoOpTouchListener(this));
	}

	/**
	 * Set the listener which will be called when this popup gets dismissed
	 * @param listener the listener to be notified when this popup gets dismissed
	 */
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		popupWindow.setOnDismissListener(listener);
	}
	
	public void setOnKeyListener(View.OnKeyListener listener) {
        // Requires setContentView first, since getContentView() is otherwise null.
        popupWindow.getContentView().setOnKeyListener(listener);
    }

	public void dismiss() {
		popupWindow.dismiss();
	}
	
	public boolean isShowing() {
		return popupWindow.isShowing();
	}

}
