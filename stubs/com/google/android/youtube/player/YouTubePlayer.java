// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which is not served.
package com.google.android.youtube.player;

/**
 * A player handed out by a Provider once it is initialised.
 */
public interface YouTubePlayer {

	void loadVideo(String videoId);

	void setFullscreen(boolean fullscreen);

	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}
}
