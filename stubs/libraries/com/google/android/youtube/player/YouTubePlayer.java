// Stand-in for the YouTube Android player's YouTubePlayer interface, with the members the app calls.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** Loads the video and plays it. */
    void a(String videoId);

    /** Enters or leaves fullscreen. */
    void a(boolean fullscreen);

    /** Releases the player. */
    void a();

    void b();

    void c();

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
        void a();

        void onBuffering(boolean buffering);

        void onSeekTo(int position);

        void b();

        void c();
    }

    interface PlayerStateChangeListener {
        /** Loading. */
        void a();

        void onLoaded(String videoId);

        void b();

        /** The video started. */
        void c();

        void d();

        void onError(ErrorReason reason);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    enum ErrorReason {
        UNAUTHORIZED_OVERLAY
    }
}
