package com.bravivik.main;

import android.app.AlertDialog;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bravivik.customwidget.StatusBar;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * BaseActivity creates and controls the ActionBar. It also controls the
 * StatusBar, which can be shown at the top of a screen.
 */
public class BaseActivity extends SherlockFragmentActivity {
	protected StatusBar statusBar;
	private static final Logger LOG = LoggerFactory.getLogger(BaseActivity.class);

	private Animation showAnimation; // Animation used for showing the StatusBar.
	private Animation hideAnimation; // Animation used for hiding the StatusBar.

	Handler handler;
	/**
	 * Posted to handler to hide the status bar later. HideBarClickListener removes it when the bar
	 * is tapped.
	 */
	Runnable hideRunnable = new HideBarRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps the soft keyboard hidden when the screen opens, even if a text field takes focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		setupActionBar();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Setup Action Bar.
	 */
	private void setupActionBar() {
		ActionBar ab = getSupportActionBar();
		ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
				R.color.action_bar_color)));
		configureActionBar();
		ab.setDisplayShowCustomEnabled(true);
		ab.setCustomView(R.layout.header);
	}

	/**
	 * This method configures the ActionBar. A couple of parameters can be
	 * defined here.
	 */
	private void configureActionBar() {
		ActionBar ab = getSupportActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		// The icon comes from the menuIcon attribute of AppTheme. If the attribute is missing, the
		// resource id is 0.
		TypedArray ta = getApplication().getTheme().obtainStyledAttributes(
				R.style.AppTheme, new int[] { R.attr.menuIcon });
		int drawableId = ta.getResourceId(0, 0);
		ta.recycle();

		ab.setIcon(drawableId);
		ab.setDisplayUseLogoEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
	}

	/**
	 * Initiates the Status Bar, including the 2 Animations.
	 */
	public void initStatusBar() {
		// Must be called after a layout containing R.id.statusbar is set. Otherwise statusBar is
		// null and setting the click listener throws.
		statusBar = (StatusBar) findViewById(R.id.statusbar);
		showAnimation = AnimationUtils.loadAnimation(this,
				R.anim.statusbar_show);
		hideAnimation = AnimationUtils.loadAnimation(this,
				R.anim.statusbar_hide);

		statusBar.setOnClickListener(new HideBarClickListener(this));
	}

	/**
	 * Hides the StatusBar, if it has been set up.
	 */
	void hideStatusBar() {
		// Until initStatusBar has run, statusBar is null and this does nothing.
		if (statusBar != null) {
			statusBar.setVisibility(View.GONE);
			statusBar.startAnimation(hideAnimation);
		}
	}

	public void showLikeDialog() {

		// Non-cancelable, so only the OK button closes it.
		final AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setCancelable(false)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(getString(R.string.fb_like_dialog_title_txt))
				.setMessage(getString(R.string.fb_like_dialog_message_txt))
				.setPositiveButton(android.R.string.ok,
						new DismissClickListener(this)).create();
		if (alertDialog != null && !alertDialog.isShowing())
			alertDialog.show();
	}

}
