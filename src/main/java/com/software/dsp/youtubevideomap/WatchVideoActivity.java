/*
 * Plays one video, identified by intent extras, full screen in an embedded YouTube player view.
 * onCreate reads the video details, creates the three listeners and calls playVideo. playVideo
 * either reuses an existing player or initializes the view once and loads the video when
 * initialization succeeds. Each start of playback records the video in the "LastQueriesC" history
 * store. Leaving full screen, pressing back or destroying the activity releases the player and
 * clears the field.
 */
package com.software.dsp.youtubevideomap;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.software.dsp.youtubevideomap.adapter.AppConstants;
import com.software.dsp.youtubevideomap.database.LastQueriesDatabase;

public class WatchVideoActivity extends YouTubeBaseActivity {

    private YouTubePlayerView playerView;
    /**
     * Set only in onInitializationSuccess and cleared wherever the player is released, so code
     * that runs later checks it for null first.
     */
    private YouTubePlayer player;
    /**
     * Created at most once; once it is non-null, playVideo does not initialize the view again.
     */
    private YouTubePlayer.OnInitializedListener initializedListener;
    private PlayerStateListener playerStateListener;
    private PlaybackListener playbackListener;
    private FullscreenListener fullscreenListener;

    private String videoId;
    private String channel;
    private String title;
    private String date;
    private String thumbnailUrl;

    private YouTubeBaseActivity activity;

    public void playVideo(final String videoId) {
        if (player != null) {
            player.loadVideo(videoId);
            player.setFullscreen(true);
        } else {
            // A second call made before initialization completes does nothing, so that call's
            // video id is never loaded.
            if (initializedListener == null) {
                initializedListener = new YouTubePlayer.OnInitializedListener() {

                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                                    YouTubePlayer player, boolean wasRestored) {
                        // The listeners are attached before loadVideo so that the first loading
                        // and start events reach them.
                        player.setPlayerStateChangeListener(playerStateListener);
                        player.setPlaybackEventListener(playbackListener);
                        player.setOnFullscreenListener(fullscreenListener);
                        WatchVideoActivity.this.player = player;
                        WatchVideoActivity.this.player.loadVideo(videoId);
                        WatchVideoActivity.this.player.setFullscreen(true);
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                    YouTubeInitializationResult error) {
                    }
                };

                playerView.initialize(AppConstants.apiKey, initializedListener);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (player != null) {
            player.release();
        }
        // Clearing the field before finish makes onDestroy skip a second release.
        player = null;
        finish();
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_watch_video);
        activity = this;
        Intent intent = getIntent();
        videoId = intent.getStringExtra("idVideo");
        channel = intent.getStringExtra("channel");
        title = intent.getStringExtra("title");
        date = intent.getStringExtra("date");
        thumbnailUrl = intent.getStringExtra("urlImage");
        playerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view_videos);

        playerStateListener = new PlayerStateListener();
        playbackListener = new PlaybackListener();
        fullscreenListener = new FullscreenListener();
        playVideo(videoId);
    }

    @Override
    public void onDestroy(){
        if (player != null) {
            player.release();
        }
        player = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if(player != null) {
            // Pausing happens before the state is saved, so playback stops when the activity may
            // be torn down.
            player.pause();
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Every callback is empty, so playback events cause no action.
     */
    private final class PlaybackListener implements YouTubePlayer.PlaybackEventListener {

        @Override
        public void onPlaying() {
        }

        @Override
        public void onBuffering(boolean buffering) {
        }

        @Override
        public void onSeekTo(int position) {
        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onStopped() {
        }
    }

    private final class PlayerStateListener implements YouTubePlayer.PlayerStateChangeListener {

        @Override
        public void onLoading() {

        }

        @Override
        public void onLoaded(String loadedId) {

        }

        @Override
        public void onAdStarted() {

        }

        @Override
        public void onVideoStarted() {
            // Each start of playback adds a history entry through insertLimited, using the details
            // read from the intent.
            LastQueriesDatabase lqDatabase = new LastQueriesDatabase(activity, "LastQueriesC", null, 1);
            SQLiteDatabase lqsqLiteDatabase = lqDatabase.getWritableDatabase();
            LastQueriesDatabase.insertLimited(lqsqLiteDatabase,title,videoId,date,channel,thumbnailUrl);
            lqsqLiteDatabase.close();

        }

        @Override
        public void onVideoEnded() {

        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
            // compareTo returns 0 only for UNAUTHORIZED_OVERLAY. Full screen is requested again in
            // that case, and every other error is ignored.
            if (YouTubePlayer.ErrorReason.UNAUTHORIZED_OVERLAY.compareTo(errorReason) == 0) {
                if (player != null) {
                    player.setFullscreen(true);
                }
            }
        }
    }

    private final class FullscreenListener implements YouTubePlayer.OnFullscreenListener {

        @Override
        public void onFullscreen(boolean isFullscreen) {
            // Entering full screen resumes playback. Leaving it releases the player and finishes
            // the activity, so onDestroy then finds player null.
            if (player != null && isFullscreen) {
                player.play();
            } else if (!isFullscreen) {
                if (player != null) {
                    player.release();
                }
                player = null;
                finish();
            }
        }
    }

}
