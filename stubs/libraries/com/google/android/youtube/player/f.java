// Stand-in for the YouTube Android player's YouTubeStandalonePlayer under the short name the app calls.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;

public class f extends YouTubeStandalonePlayer {

    public static Intent a(Activity activity, String developerKey, String videoId,
                           int startTimeMillis, boolean autoplay, boolean lightboxMode) {
        return createVideoIntent(activity, developerKey, videoId, startTimeMillis, autoplay, lightboxMode);
    }
}
