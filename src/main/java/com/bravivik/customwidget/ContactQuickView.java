package com.bravivik.customwidget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bravivik.nl.maastricht.de.stad.maastricht.R;

/**
 * Popup with an arrow pointing at an anchor view. It opens above or below the anchor, whichever
 * side has more room.
 */
public class ContactQuickView extends BasePopup implements View.OnKeyListener, PopupWindow.OnDismissListener {
	/**
	 * listener notified whenever the popup is dismissed
	 */
	private ContactDismissCallback dismissCallback;

	/** listener to bubble up any key event */
	private ContactKeyListener keyListener;

	/** root view container */
	private View rootView;

	/** track container */
	private ViewGroup tracksContainer;
	
	/** layout inflater */
	private LayoutInflater inflater;

	/** when set, dismiss and key events are not forwarded */
	private boolean dismissed;

	/** style used to animate the popup based on the reference origin */
	private int animationStyle;

	/** measured width of the popup, computed once */
	private int popupWidth = 0;
	
	/** arrow up view */
	private ImageView arrowUpView;

	/** arrow down view */
	private ImageView arrowDownView;
	
	public ContactQuickView(Context context) {
		super(context);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Must come after the inflater is set, since setContentLayout inflates with it.
		setContentLayout(R.layout.campaign_detail_contact_quickview_container);

		// 5: pick the animation from the anchor position
		animationStyle = 5;
	}

	/**
	 * Set the container layout (ie the layout that contains the arrows as well
	 * as the tracks)
	 * @param layoutId the layout id
	 */
	public void setContentLayout(int layoutId) {
		// Inflated without a parent, so layout params are set explicitly below.
		rootView = (ViewGroup) inflater.inflate(layoutId, null);
		tracksContainer = (ViewGroup) rootView.findViewById(R.id.tracks);

		arrowDownView = (ImageView) rootView.findViewById(R.id.arrow_down);
		arrowUpView = (ImageView) rootView.findViewById(R.id.arrow_up);

		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(rootView);
	}

	/**
	 * @return the container view and the arrows
	 */
	public View getContentView() {
		return rootView;
	}

	/**
	 * Set the tracks (ie buttons) for this popup
	 * @param layoutId the resource layout id which should contain the buttons
	 */
	public void setTracksLayout(int layoutId) {
		// Replaces any tracks already shown. Does nothing if the container layout has no
		// R.id.tracks view.
		View root = inflater.inflate(layoutId, null);

		if (tracksContainer != null) {
			tracksContainer.removeAllViews();
			tracksContainer.addView(root);
		}
	}

	/**
	 * Show the popup. The content for this popup is expected to include the
	 * arrows (up, down) and the tracks container
	 * @param anchor the {@link View} from which compute the dimensions. This view is the same on which the popup
	 * should be displayed
	 */
	public void show(View anchor) {
		// Throws IllegalStateException if no content view was set.
		applyPopupSettings();

		dismissed = false;

		final int[] location = new int[2];
		anchor.getLocationOnScreen(location);

		final Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ anchor.getWidth(), location[1] + anchor.getHeight());

		// pre-measure the content view to know its size before placing the popup
		rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		final int rootHeight = rootView.getMeasuredHeight();

		// Measured once and reused, so later content changes do not change the width.
		if (popupWidth == 0) {
			popupWidth = rootView.getMeasuredWidth();
		}

		Point size = new Point();
		windowManager.getDefaultDisplay().getSize(size);

		int screenWidth = size.x;
		int screenHeight = size.y;

		int xPos, yPos;
		int arrowPos;

		// we need to find the best x coordinate to display the popup and put its arrow
		// in the correct location: compute that before we display the container
		if (anchorRect.left + popupWidth > screenWidth) {
			xPos = anchorRect.left - (popupWidth - anchor.getWidth());
			xPos = (xPos < 0) ? 0 : xPos;

			// Arrow x is relative to the popup's left edge and points at the anchor's centre.
			arrowPos = anchorRect.centerX() - xPos;
		} else {
			// An anchor wider than the popup gets the popup centred on it; otherwise the left
			// edges align.
			if (anchor.getWidth() > popupWidth) {
				xPos = anchorRect.centerX() - (popupWidth / 2);
			} else {
				xPos = anchorRect.left;
			}

			arrowPos = anchorRect.centerX() - xPos;
		}

		// understand if we need to show the popup above or below the anchor view
		final int topPos = anchorRect.top;
		final int bottomPos = screenHeight - anchorRect.bottom;

		// On a tie the popup goes below.
		boolean onTop = topPos > bottomPos;

		if (onTop) {
			// Too tall for the space above: the tracks are shrunk and the popup is pinned at y 15.
			if (rootHeight > topPos) {
				// shrink the tracks to fit above the anchor
				tracksContainer.getLayoutParams().height = topPos - anchor.getHeight();
				yPos = 15;
			} else {
				yPos = anchorRect.top - rootHeight;
			}
		} else {
			yPos = anchorRect.bottom;

			if(rootHeight > bottomPos) {
				// Too tall below: the tracks are limited to the room under the anchor.
				tracksContainer.getLayoutParams().height = bottomPos;
			}
		}

		// Above the anchor the down arrow points at it; below, the up arrow does.
		final int arrowId = onTop ? R.id.arrow_down : R.id.arrow_up;

		updateArrows(arrowId, arrowPos);
		applyAnimationStyle(screenWidth, anchorRect.centerX(), onTop);

		// With NO_GRAVITY, xPos and yPos are taken as screen coordinates.
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}

	/**
	 * Apply an animation style to the popup
	 * @param screenWidth the screen width
	 * @param requestedX display x coordinate
	 * @param onTop whether the popup should be displayed on top of not
	 */
	private void applyAnimationStyle(int screenWidth, int requestedX,
			boolean onTop) {
		// Both arrows are taken to have the up arrow's width.
		int arrowPos = requestedX - arrowUpView.getMeasuredWidth() / 2;

		switch (animationStyle) {
		case 5:
			// Left quarter animates from the left, middle half from the centre, rest from the
			// right. Example: width 720 splits at 180 and 540.
			if (arrowPos <= screenWidth / 4) {
				popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
			} else if (arrowPos > screenWidth / 4 && arrowPos < screenWidth
					/ 4 * 3) {
				popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
			} else {
				popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
			}
			break;

		case 1:
			popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
			break;

		case 2:
			popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
			break;

		case 3:
			popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
			break;

		case 4:
			popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Reflect : R.style.Animations_PopDownMenu_Reflect);
			break;
		}
	}

	/**
	 * Update the arrows of this popup so only the desired arrow is shown
	 * @param whichArrow the id of the arrow that should be shown
	 * @param requestedX the x coordinate where to display the arrow
	 */
	private void updateArrows(int whichArrow, int requestedX) {
		final View showArrow = (whichArrow == R.id.arrow_up) ? arrowUpView
				: arrowDownView;
		final View hideArrow = (whichArrow == R.id.arrow_up) ? arrowDownView
				: arrowUpView;

		final int arrowWidth = arrowUpView.getMeasuredWidth();

		showArrow.setVisibility(View.VISIBLE);

		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow
				.getLayoutParams();

		// The left margin centres the arrow on requestedX.
		param.leftMargin = requestedX - arrowWidth / 2;

		// INVISIBLE rather than GONE keeps the hidden arrow's space, so the popup height is the
		// same either way.
		hideArrow.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onDismiss() {
		// Forwarded only while not dismissed and when a callback exists.
		if (!dismissed && dismissCallback != null) {
			dismissCallback.onDismissed();
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (!dismissed) {
			if (keyListener != null) {
				keyListener.onKey(v, keyCode, event);
			}
		}

		// Returns false, so the key continues to normal handling.
		return false;
	}
}
