/*
 * Exercises the screens reached from MainActivity's drawer: free search with its sort spinner, the
 * category list, live videos, favourites, watch later and the last-watched list, plus the store
 * behind the last one. Lists are read through the titles helpers, and screen(int) opens a drawer
 * item after consent and start. Two searches check the intent a screen starts and then open
 * VideoListActivity with it to compare titles. One case holds background tasks to leave a screen
 * before its list arrives, and markAndList is shared by the favourite and watch-later cases.
 */
package com.software.dsp.youtubevideomap;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.software.dsp.youtubevideomap.database.LastQueriesDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTest {

    /**
     * Reads the TextView textId of every row of list listId, in row order; titles(View) applies it
     * to the video list layout.
     */
    private static List<String> titles(View screen, int listId, int textId) {
        List<String> titles = new ArrayList<>();
        for (View row : rows((ListView) screen.findViewById(listId))) {
            titles.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return titles;
    }

    private static List<String> titles(View screen) {
        return titles(screen, R.id.lstVideosListView, R.id.lstTextTitle);
    }

    private static MainActivity screen(int drawerItem) throws Exception {
        consent();
        MainActivity activity = startApp();
        drawer(activity, drawerItem);
        return activity;
    }

    private static void choose(Spinner spinner, int position) {
        // Spinner selection reaches its listener through the main looper, so the looper is idled
        // before the search button reads the choice.
        spinner.setSelection(position);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void theFreeSearchListsTheMatchingVideos() throws Exception {
        MainActivity activity = screen(R.id.nav_videos);
        View search = screen(activity).getView();
        ((TextView) search.findViewById(R.id.textFreeSearch)).setText("street music");
        // Position 2 must map to the viewCount order, which the expected titles follow, Times
        // Square first.
        choose(search.findViewById(R.id.spinner), 2);
        search.findViewById(R.id.btnSearch).performClick();
        Intent intent = started(activity);
        assertEquals("viewCount", intent.getStringExtra("spinnerFreeSearch"));
        assertEquals(List.of("Times Square street music at night", "London street music in Covent Garden",
                "Madrid street music at Puerta del Sol"), titles(open(VideoListActivity.class, intent).get()
                .findViewById(android.R.id.content)));
    }

    @Test
    public void theSortPromptIsNeverASortOrder() throws Exception {
        MainActivity activity = screen(R.id.nav_videos);
        View search = screen(activity).getView();
        search.findViewById(R.id.btnSearch).performClick();
        assertNull(started(activity));
        assertEquals(activity.getString(R.string.global_spinner_sort), ShadowToast.getTextOfLatestToast());
        choose(search.findViewById(R.id.spinner), 3);
        choose(search.findViewById(R.id.spinner), 0);
        search.findViewById(R.id.btnSearch).performClick();
        assertEquals("relevance", started(activity).getStringExtra("spinnerFreeSearch"));
    }

    @Test
    public void theAssignableCategoriesOpenTheirVideos() throws Exception {
        MainActivity activity = screen(R.id.nav_most_videos_categories);
        rebuild(activity);
        View categories = screen(activity).getView();
        assertEquals(List.of("Film & Animation", "Autos & Vehicles", "Music", "Sports", "Travel & Events"),
                titles(categories, R.id.lstCategoriesListView, R.id.btnCategory));
        rows((ListView) categories.findViewById(R.id.lstCategoriesListView)).get(2).performClick();
        Intent intent = started(activity);
        assertEquals("10", intent.getStringExtra("categoryID"));
        // The same three street-music videos as the free search, in a different order under this
        // category.
        assertEquals(List.of("Madrid street music at Puerta del Sol", "London street music in Covent Garden",
                "Times Square street music at night"), titles(open(VideoListActivity.class, intent).get()
                .findViewById(android.R.id.content)));
    }

    @Test
    public void theLiveScreenListsTheLiveVideos() throws Exception {
        MainActivity activity = screen(R.id.nav_live_events);
        rebuild(activity);
        assertEquals(List.of("Real Madrid fans before the derby"), titles(screen(activity).getView()));
    }

    @Test
    public void aScreenLeftBeforeItsListArrivesIsLeftInPeace() throws Exception {
        consent();
        MainActivity activity = startApp();
        // Repeats for both screens that load a list, so each must cope with being left early.
        for (int drawerItem : new int[] {R.id.nav_most_videos_categories, R.id.nav_live_events}) {
            // Tasks stay held until the latch is counted down, which happens only after the latest
            // dialog is cancelled and the user has moved to the video search; after settle() the
            // screen must still be SearchFragment.
            CountDownLatch held = holdTasks();
            tap(activity, drawerItem);
            ShadowDialog.getLatestDialog().cancel();
            tap(activity, R.id.nav_videos);
            held.countDown();
            settle();
            assertTrue(screen(activity) instanceof SearchFragment);
        }
    }

    /** Toggles the mark of the first video around Madrid, and checks it on the screen that lists the marked. */
    private void markAndList(int button, int marked, int unmarked, int drawerItem) throws Exception {
        // Date order puts Classic cars rally near Madrid first, the one video the marked screen
        // must then list.
        Activity list = open(VideoListActivity.class, place(40.4168, -3.7038, 20, "km", "date")).get();
        View row = rows((ListView) list.findViewById(R.id.lstVideosListView)).get(0);
        row.findViewById(button).performClick();
        // The icon must switch at once on the tapped row, before any other screen is opened.
        assertEquals(marked, icon(row, button));

        MainActivity activity = screen(drawerItem);
        View screen = screen(activity).getView();
        assertEquals(List.of("Classic cars rally near Madrid"), titles(screen));
        row = rows((ListView) screen.findViewById(R.id.lstVideosListView)).get(0);
        assertEquals(marked, icon(row, button));
        // Unmarking from the marked screen must switch the icon back; reopening the drawer item
        // then gives a screen with no list view at all, as an empty store does.
        row.findViewById(button).performClick();
        assertEquals(unmarked, icon(row, button));
        drawer(activity, drawerItem);
        assertNull(screen(activity).getView().findViewById(R.id.lstVideosListView));
    }

    @Test
    public void theStarKeepsAFavourite() throws Exception {
        markAndList(R.id.btnAddFavVideo, R.drawable.ic_fav, R.drawable.ic_no_fav, R.id.nav_favorites);
    }

    @Test
    public void theClockKeepsAVideoToWatchLater() throws Exception {
        markAndList(R.id.btnWatchLater, R.drawable.ic_watch_later, R.drawable.ic_no_watch_later, R.id.nav_watch_later);
    }

    @Test
    public void theLastWatchedScreenListsThePlayedVideosNewestFirst() throws Exception {
        // Before anything is played the screen has no list view, as in markAndList's empty case.
        assertNull(screen(screen(R.id.nav_my_last_queries)).getView().findViewById(R.id.lstVideosListView));
        Activity list = open(VideoListActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("categoryID", "1")).get();
        List<View> rows = rows((ListView) list.findViewById(R.id.lstVideosListView));
        // Row 1, Madrid to London by train, is played through its image and row 0, Tower Bridge
        // timelapse, through its channel text, so the later play must lead the list.
        rows.get(1).findViewById(R.id.lstImageView).performClick();
        rows.get(0).findViewById(R.id.lstTextChannel).performClick();
        assertEquals(List.of("Tower Bridge timelapse", "Madrid to London by train"),
                titles(screen(screen(R.id.nav_my_last_queries)).getView()));
    }

    @Test
    public void theLastWatchedStoreKeepsOnlyTheNewest() {
        // Opens the store under the name LastQueriesC, version 1, the same one the other tests
        // read.
        android.database.sqlite.SQLiteDatabase db = new LastQueriesDatabase(RuntimeEnvironment.getApplication(),
                "LastQueriesC", null, 1).getWritableDatabase();
        // Inserts LIMIT + 5 rows with ids 0 to LIMIT + 4; keeping the newest LIMIT drops id0 to
        // id4, so the list runs from id(LIMIT + 4) down to id5.
        for (int i = 0; i < LastQueriesDatabase.LIMIT + 5; i++) {
            LastQueriesDatabase.insertLimited(db, "Video " + i, "id" + i, "2020-01-01", "Channel", "");
        }
        List<com.software.dsp.youtubevideomap.model.VideoItem> kept = LastQueriesDatabase.getLastQueries(db);
        assertEquals(LastQueriesDatabase.LIMIT, kept.size());
        assertEquals("id" + (LastQueriesDatabase.LIMIT + 4), kept.get(0).getVideoId());
        assertEquals("id5", kept.get(LastQueriesDatabase.LIMIT - 1).getVideoId());
    }
}
