// Stand-in for the YouTube Android player's YouTubePlayer interface, with the members the app calls.
package com.google.android.youtube.player;

/**
 * Declares only some of the real player's methods, and ErrorReason has one value where the real
 * enum has many.
 */
public interface YouTubePlayer {

    /** Loads the video and plays it. */
    void loadVideo(String videoId);

    void setFullscreen(boolean fullscreen);

    void release();

    void play();

    void pause();

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setOnFullscreenListener(OnFullscreenListener listener);

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onBuffering(boolean buffering);

        void onSeekTo(int position);

        void onPaused();

        void onStopped();
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    enum ErrorReason {
        UNAUTHORIZED_OVERLAY
    }
}
