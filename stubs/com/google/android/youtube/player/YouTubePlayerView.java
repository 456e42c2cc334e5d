// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which is not served.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A plain view standing in for the player: initialising it hands the listener a player at once,
 * and that player shows the id of the video it was given to load.
 */
public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider, YouTubePlayer {

	public YouTubePlayerView(Context context) {
		this(context, null);
	}

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	@Override
	public void initialize(String developerKey, OnInitializedListener listener) {
		// Key ignored; success comes at once, within this call, whereas the YouTube API reports
		// asynchronously.
		listener.onInitializationSuccess(this, this, false);
	}

	@Override
	public void loadVideo(String videoId) {
		setText(videoId);
	}

	@Override
	public void setFullscreen(boolean fullscreen) {
		setSystemUiVisibility(fullscreen ? SYSTEM_UI_FLAG_FULLSCREEN : SYSTEM_UI_FLAG_VISIBLE);
	}
}
