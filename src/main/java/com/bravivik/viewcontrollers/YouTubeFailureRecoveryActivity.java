/*
 * Base for YouTube player activities that handles player start-up failure. Recoverable errors show
 * the library's error dialog with request code 1, and others show a long toast. When that request
 * returns, initialization is retried on the provider the subclass supplies.
 */
package com.bravivik.viewcontrollers;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer.OnInitializedListener;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;

/**
 * Base Activity that handles error recovery for the YouTubePlayer API.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements OnInitializedListener {

	@Override
	public void onInitializationFailure(Provider provider, YouTubeInitializationResult result) {
		if (result.isUserRecoverableError()) {
			// Request code 1 must match the check in onActivityResult for the retry to happen.
			result.getErrorDialog(this, 1).show();
		} else {
			// The string resource must hold a format placeholder for the result text.
			String errorMessage = String.format(getString(R.string.youtube_player_error), result.toString());
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	protected abstract Provider getYouTubeProvider();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The result code is not checked, so initialization is retried whatever the user did in
		// the dialog.
		if (requestCode == 1) {
			// Retry initialization if user performed a recovery action
			getYouTubeProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
		}
	}
}
