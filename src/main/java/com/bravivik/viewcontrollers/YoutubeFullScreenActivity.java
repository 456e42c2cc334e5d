/*
 * Plays the video whose id arrives in the "ID" intent extra, in full screen. onCreate starts
 * player initialization. Success arrives in onInitializationSuccess, and failures go to the
 * inherited recovery handling, which retries through the same player view.
 */
package com.bravivik.viewcontrollers;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerView;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;

/**
 * Plays a single YouTube video in full screen.
 */
public class YoutubeFullScreenActivity extends YouTubeFailureRecoveryActivity {

	private YouTubePlayerView playerView;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.youtube_fullscreen_view);

		playerView = (YouTubePlayerView) this.findViewById(R.id.player);
		playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
	}

	@Override
	public void onInitializationSuccess(final Provider provider, final YouTubePlayer player, boolean wasRestored) {
		// A restored player keeps its loaded video and state, so the video is loaded only on a
		// fresh initialization.
		if (!wasRestored) {

			// Initializes the player to full screen mode and sets the video id.
			player.loadVideo(getIntent().getStringExtra("ID"));
			player.setFullscreen(true);
		}
	}

	@Override
	protected Provider getYouTubeProvider() {
		// playerView is assigned in onCreate, so any recovery retry reuses the view already on
		// screen.
		return playerView;
	}

	@Override
	public void onBackPressed() {
		
		this.finish();
		super.onBackPressed();
		
	}
}
