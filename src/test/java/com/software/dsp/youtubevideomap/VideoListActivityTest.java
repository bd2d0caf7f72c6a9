/*
 * Opens VideoListActivity with hand-built intents and reads its list rows. The intents choose the
 * query: a place with range, unit and sort, a free search with a sort, or a category, with the
 * category taking precedence over the free search and that over the place. Other cases cover the
 * empty, bad-key and offline screens, skipping results that are not videos, marks read from the
 * favourite and watch-later stores, and a played row being recorded in LastQueriesC as the player
 * starts. rows and titles are the shared readers of the list.
 */
package com.software.dsp.youtubevideomap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.software.dsp.youtubevideomap.adapter.AppConstants;
import com.software.dsp.youtubevideomap.database.FavoritesDatabase;
import com.software.dsp.youtubevideomap.database.LastQueriesDatabase;
import com.software.dsp.youtubevideomap.database.WatchLaterDatabase;
import com.software.dsp.youtubevideomap.model.VideoItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class VideoListActivityTest extends AppTest {

    private static List<View> rows(Activity activity) {
        return rows((ListView) activity.findViewById(R.id.lstVideosListView));
    }

    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(activity)) {
            titles.add(text(row, R.id.lstTextTitle));
        }
        return titles;
    }

    @Test
    public void listsTheVideosAroundThePlaceInTheChosenOrder() throws Exception {
        // Four videos for the 20 km circle around Madrid in date order; row 0's channel, date and
        // unmarked icons are checked below.
        Activity activity = open(VideoListActivity.class, place(40.4168, -3.7038, 20, "km", "date")).get();
        assertEquals(List.of("Classic cars rally near Madrid", "Real Madrid fans before the derby",
                "Madrid street music at Puerta del Sol", "Retiro park walk in Madrid"), titles(activity));
        View row = rows(activity).get(0);
        assertEquals("Motor Classics", text(row, R.id.lstTextChannel));
        assertEquals("2021-01-30", text(row, R.id.lstTextDate));
        assertEquals(R.drawable.ic_no_fav, icon(row, R.id.btnAddFavVideo));
        assertEquals(R.drawable.ic_no_watch_later, icon(row, R.id.btnWatchLater));
        // The same radius in miles, about 32 km, must take in a fifth video.
        assertEquals(5, open(VideoListActivity.class, place(40.4168, -3.7038, 20, "mi", "date")).get()
                .<ListView>findViewById(R.id.lstVideosListView).getCount());

        // Back must finish with RESULT_OK and hand the sort order, date, back to the caller.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("date", shadowOf(activity).getResultIntent().getStringExtra("sortVideo"));
    }

    @Test
    public void withoutVideosOrNetworkItSaysSoAndGoesBack() throws Exception {
        // Around 0.5, 0.5 nothing is found, and the no-video screen's back button must close the
        // activity.
        Activity empty = open(VideoListActivity.class, place(0.5, 0.5, 20, "km", "date")).get();
        empty.findViewById(R.id.btnBackNoVideo).performClick();
        assertTrue(empty.isFinishing());

        // apiKey is a static field, so the wrong key holds for the rest of this case; the Madrid
        // search that worked above must now give the no-video screen.
        AppConstants.apiKey = "not-the-key";
        assertNotNull(open(VideoListActivity.class, place(40.4168, -3.7038, 20, "km", "date")).get()
                .findViewById(R.id.btnBackNoVideo));

        // With no active network, the offline screen and its own back button come up instead.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity offline = open(VideoListActivity.class, place(40.4168, -3.7038, 20, "km", "date")).get();
        offline.findViewById(R.id.btnBackNoOnline).performClick();
        assertTrue(offline.isFinishing());
    }

    @Test
    public void theQueryTakesTheCategoryThenTheFreeSearchThenThePlace() throws Exception {
        Intent all = place(40.4168, -3.7038, 20, "km", "date")
                .putExtra("txtFreeSearch", "street music").putExtra("spinnerFreeSearch", "viewCount");
        // Free search outranks the place: London and Times Square appear, ordered by views.
        assertEquals(List.of("Times Square street music at night", "London street music in Covent Garden",
                "Madrid street music at Puerta del Sol"), titles(open(VideoListActivity.class, all).get()));
        // putExtra changes all itself, so this intent carries place, free search and categoryID,
        // and the category's two videos win.
        assertEquals(List.of("Tower Bridge timelapse", "Madrid to London by train"),
                titles(open(VideoListActivity.class, all.putExtra("categoryID", "1")).get()));
        // A free search alone, with no place extras, must still find its single video.
        assertEquals(List.of("Alcalá de Henares old town tour"), titles(open(VideoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                        .putExtra("txtFreeSearch", "Alcalá de Henares old").putExtra("spinnerFreeSearch", "date")).get()));
    }

    @Test
    public void itemsThatAreNotVideosAreSkippedAndTheMarksFollowTheirVideos() throws Exception {
        // Marks are seeded straight into the favorite and watchLater stores before the list opens,
        // so the rows must read them from there.
        FavoritesDatabase.insert(new FavoritesDatabase(RuntimeEnvironment.getApplication(), "favorite", null, 1)
                .getWritableDatabase(), "Alcalá de Henares old town tour", "Lp9dE1uTf5D", "2017-07-22", "Madrid Walks", "");
        WatchLaterDatabase.insert(new WatchLaterDatabase(RuntimeEnvironment.getApplication(), "watchLater", null, 1)
                .getWritableDatabase(), "Retiro park walk in Madrid", "Hy2cW6xJd3C", "2018-10-14", "Madrid Walks", "");
        Activity activity = open(VideoListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                VideoListActivity.class).putExtra("txtFreeSearch", "madrid").putExtra("spinnerFreeSearch", "relevance")).get();
        List<String> titles = titles(activity);
        // Six videos remain and the channel name Madrid Walks never appears as a title, so results
        // that are not videos are dropped, not shown.
        assertEquals(6, titles.size());
        assertFalse(titles.contains("Madrid Walks"));
        // Only the two seeded videos may carry a mark; titles are matched by prefix.
        for (int i = 0; i < titles.size(); i++) {
            View row = rows(activity).get(i);
            assertEquals(titles.get(i).startsWith("Alcalá") ? R.drawable.ic_fav : R.drawable.ic_no_fav,
                    icon(row, R.id.btnAddFavVideo));
            assertEquals(titles.get(i).startsWith("Retiro") ? R.drawable.ic_watch_later : R.drawable.ic_no_watch_later,
                    icon(row, R.id.btnWatchLater));
        }
    }

    @Test
    public void playingARowRecordsItAndStartsThePlayer() throws Exception {
        Activity activity = open(VideoListActivity.class, place(40.4168, -3.7038, 20, "km", "date")).get();
        // Tapping row 1's title must start the player with the watch URL as data and the server's
        // key as developerKey.
        rows(activity).get(1).findViewById(R.id.lstTextTitle).performClick();
        Intent player = started(activity);
        assertEquals("https://www.youtube.com/watch?v=Zt4bN8vKc1B", player.getDataString());
        assertEquals(server.key(), player.getStringExtra("developerKey"));
        // The play button is a second way in, passing the id as videoId.
        rows(activity).get(0).findViewById(R.id.btnPlayVideo).performClick();
        assertEquals("Vb5eF3iYg7E", started(activity).getStringExtra("videoId"));

        List<VideoItem> watched = LastQueriesDatabase.getLastQueries(new LastQueriesDatabase(activity,
                "LastQueriesC", null, 1).getReadableDatabase());
        // Both plays are recorded, newest first: row 0 ahead of row 1.
        assertEquals("Vb5eF3iYg7E", watched.get(0).getVideoId());
        assertEquals("Zt4bN8vKc1B", watched.get(1).getVideoId());
    }
}
