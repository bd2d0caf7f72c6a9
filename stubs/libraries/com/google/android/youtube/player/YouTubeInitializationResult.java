// Stand-in for the YouTube Android player's YouTubeInitializationResult; the stand-in player
// always initialises, so it has no values.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
