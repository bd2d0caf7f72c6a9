// Stand-in for the YouTube Android player's YouTubeBaseActivity: a framework Activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
