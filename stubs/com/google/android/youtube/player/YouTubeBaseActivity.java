// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which is not served.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Base of activities that hold a YouTubePlayerView; the stand-in player needs nothing from it.
 */
public class YouTubeBaseActivity extends Activity {
}
