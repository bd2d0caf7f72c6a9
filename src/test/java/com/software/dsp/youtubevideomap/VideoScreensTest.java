/*
 * Tests the video detail screen, SeeVideoActivity, and the player, WatchVideoActivity, each opened
 * with the intent a list row's detail button starts. detail() clicks through the rows of the
 * Madrid date search until the started intent names the wanted idVideo, and lastWatched() reads
 * the newest entry of the LastQueriesC store to check that viewing records the video.
 */
package com.software.dsp.youtubevideomap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.software.dsp.youtubevideomap.database.LastQueriesDatabase;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class VideoScreensTest extends AppTest {

    /**
     * Each click starts one intent, read back at once; no row with the id ends the test with an
     * AssertionError.
     */
    private static Intent detail(String videoId) throws Exception {
        Activity list = open(VideoListActivity.class, place(40.4168, -3.7038, 20, "km", "date")).get();
        ListView videos = list.findViewById(R.id.lstVideosListView);
        for (View row : rows(videos)) {
            row.findViewById(R.id.btnVideoDetail).performClick();
            Intent intent = started(list);
            if (videoId.equals(intent.getStringExtra("idVideo"))) {
                return intent;
            }
        }
        throw new AssertionError("no row for " + videoId);
    }

    private static String lastWatched(Context context) {
        return LastQueriesDatabase.getLastQueries(new LastQueriesDatabase(context, "LastQueriesC", null, 1)
                .getReadableDatabase()).get(0).getVideoId();
    }

    @Test
    public void theDetailShowsTheVideoAndItsStatistics() throws Exception {
        Activity activity = open(SeeVideoActivity.class, detail("Zt4bN8vKc1B")).get();
        assertEquals("Real Madrid fans before the derby", text(activity, R.id.valVideoTitle));
        assertEquals("2020-03-08", text(activity, R.id.valVideoDate));
        assertEquals("Derby Day TV", text(activity, R.id.valVideoChannel));
        // Views, likes and dislikes come from the video's statistics and show as plain numbers.
        assertEquals("98000", text(activity, R.id.valVideoViews));
        assertEquals("5100", text(activity, R.id.valVideoLikes));
        assertEquals("340", text(activity, R.id.valVideoDisLikes));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.valVideoViews).getVisibility());
        ImageView thumbnail = activity.findViewById(R.id.imageVideo);
        // The thumbnail arrives later, so the main looper is advanced 100 ms at a time, at most 50
        // times or 5 s in all, until a drawable is set.
        for (int i = 0; i < 50 && thumbnail.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(thumbnail.getDrawable());

        activity.findViewById(R.id.btnShareVideo).performClick();
        // Sharing starts a chooser, so the send intent with the URL is read from its EXTRA_INTENT.
        assertEquals("https://www.youtube.com/watch?v=Zt4bN8vKc1B", ((Intent) started(activity)
                .getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.btnCopyUrlVideoDetail).performClick();
        // Copy must put the same URL on the clipboard and confirm with a toast.
        assertEquals("https://www.youtube.com/watch?v=Zt4bN8vKc1B", ((ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.global_video_url_copied), ShadowToast.getTextOfLatestToast());
        // Tapping the thumbnail plays the video and records it as last watched.
        thumbnail.performClick();
        assertEquals("Zt4bN8vKc1B", started(activity).getStringExtra("videoId"));
        assertEquals("Zt4bN8vKc1B", lastWatched(activity));
        activity.findViewById(R.id.btnBackVideo).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingStatisticShowsZero() throws Exception {
        Activity activity = open(SeeVideoActivity.class, detail("Hy2cW6xJd3C")).get();
        // This video has views but no dislike count, and the missing value must read 0.
        assertEquals("2300", text(activity, R.id.valVideoViews));
        assertEquals("0", text(activity, R.id.valVideoDisLikes));
    }

    @Test
    public void thePlayerRecordsTheVideoAndLeavingFullscreenEnds() throws Exception {
        // Reuses the detail intent with its extras and only changes the target class.
        Intent intent = detail("Qm7aR2sLp0A").setClass(RuntimeEnvironment.getApplication(), WatchVideoActivity.class);
        Activity activity = open(WatchVideoActivity.class, intent).get();
        // Opening the player alone records the video.
        assertEquals("Qm7aR2sLp0A", lastWatched(activity));
        // A click on the player view must end the activity, and so must back on a fresh one.
        activity.findViewById(R.id.youtube_player_view_videos).performClick();
        assertTrue(activity.isFinishing());

        activity = open(WatchVideoActivity.class, intent).get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
