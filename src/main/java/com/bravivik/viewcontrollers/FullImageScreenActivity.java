/*
 * Shows one attachment of the current campaign full screen. onCreate reads the attachment index
 * from the intent and finds the views. onStart looks that index up in the application's services
 * and loads it: remote pictures by a URL sized to the screen, other pictures directly, and
 * anything else as the app icon with the progress bar hidden. Both the home button and the back
 * button close the activity.
 */
package com.bravivik.viewcontrollers;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.bravivik.BravivikApplication;
import com.bravivik.customwidget.CustomImageView;
import com.bravivik.entities.interfaces.IAttachment;
import com.bravivik.entities.subtypes.Picture;
import com.bravivik.entities.subtypes.RemotePicture;
import com.bravivik.main.BaseActivity;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;

public class FullImageScreenActivity extends BaseActivity {

	private BravivikApplication application;

	private CustomImageView imageView;

	private int attachmentPosition;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		this.setContentView(R.layout.image_fullscreen_view);
		// Requires extras carrying attachmentPosition; the index is only used in onStart, where it
		// must fall within the campaign's attachment list.
		attachmentPosition = getIntent().getExtras().getInt("attachmentPosition");
		application = (BravivikApplication) this.getApplicationContext();
		imageView = (CustomImageView) this.findViewById(R.id.imageview);
	}

	@Override
	protected void onStart() {

		super.onStart();

		// Runs on every start, so returning to the activity loads the image again.
		final IAttachment attachment = application.getServices().getCampaign().getAttachments().get(attachmentPosition);

		if (attachment instanceof Picture) {

			final Picture picture = (Picture) attachment;

			if (picture instanceof RemotePicture) {

				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);

				// The screen size is appended as query values; for example, a 1080 × 1920 display
				// gives ?rm=original&w=1080&h=1920.
				String url = ((RemotePicture) picture).getUrl().concat("?rm=original&w=" + metrics.widthPixels + "&h=" + metrics.heightPixels);

				imageView.setUrl(url, R.drawable.bg_transparent, (ProgressBar) this.findViewById(R.id.progress_indicator));

			} else {

				imageView.setPicture(picture, R.drawable.bg_transparent, (ProgressBar) this.findViewById(R.id.progress_indicator));
			}
		} else {
			imageView.setImageResource(R.drawable.app_icon);
			// No loader is started on this path, so the progress bar would otherwise stay visible.
			this.findViewById(R.id.progress_indicator).setVisibility(View.GONE);
		}

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		switch (item.getItemId()) {

		default:
			break;

		case android.R.id.home:

			// Closes the screen, then falls through to the base handling.
			this.finish();

			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
