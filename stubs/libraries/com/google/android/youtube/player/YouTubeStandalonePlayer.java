// Stand-in for the YouTube Android player's YouTubeStandalonePlayer: the intent that opens the
// video, here its watch page with the player settings as extras.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class YouTubeStandalonePlayer {

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
                                           int startTimeMillis, boolean autoplay, boolean lightboxMode) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId))
                .putExtra("developerKey", developerKey)
                .putExtra("videoId", videoId)
                .putExtra("startTimeMillis", startTimeMillis)
                .putExtra("autoplay", autoplay)
                .putExtra("lightboxMode", lightboxMode);
    }
}
