// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which is not served.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Why a player could not be initialised. The stand-in player needs no service and does not fail;
 * the type is here for the failure callback.
 */
public enum YouTubeInitializationResult {
	INTERNAL_ERROR;

	public boolean isUserRecoverableError() {
		// YouTube API returns true where installing or updating its app helps.
		return false;
	}

	/** A dialog telling the reason; the stand-in offers no recovery to start for the request code. */
	public Dialog getErrorDialog(Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity).setMessage(toString()).create();
	}
}
