// Stand-in for the YouTube Android player's YouTubePlayerView. The player is a device, not rebuilt
// here: the view is a plain dark area whose player tells its listeners what a player would (loading,
// loaded, started; fullscreen changes), and a tap on the view enters or leaves fullscreen.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final StandInPlayer player = new StandInPlayer();

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF202020);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                player.setFullscreen(!player.fullscreen);
            }
        });
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // The key is not checked and success comes at once; the library can report failure.
        listener.onInitializationSuccess(this, player, false);
    }

    private static final class StandInPlayer implements YouTubePlayer {

        private PlayerStateChangeListener stateListener;
        private OnFullscreenListener fullscreenListener;
        private boolean fullscreen;

        @Override
        public void loadVideo(String videoId) {
            if (stateListener != null) {
                stateListener.onLoading();
                stateListener.onLoaded(videoId);
                stateListener.onVideoStarted();
            }
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (this.fullscreen != fullscreen) {
                this.fullscreen = fullscreen;
                if (fullscreenListener != null) {
                    fullscreenListener.onFullscreen(fullscreen);
                }
            }
        }

        @Override
        public void release() {
            // Calls made after this still work here; the library's player throws
            // IllegalStateException once it is released.
            stateListener = null;
            fullscreenListener = null;
        }

        @Override
        public void play() {
        }

        @Override
        public void pause() {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        /**
         * No playback events are ever sent, so this listener is dropped.
         */
        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }
    }
}
