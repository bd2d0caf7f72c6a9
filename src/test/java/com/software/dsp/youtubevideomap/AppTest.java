/*
 * Base class for the Robolectric tests. Before each test it starts a local StandInServer on a free
 * port, points AppConstants at it, sets the key directly and grants the network permissions; after
 * each test it stops the server. Its helpers drive the app as a user would and wait for it: settle
 * drains the serial AsyncTask queue and then the main looper. The screen, drawer, intent and list
 * helpers read back what the app did.
 */
package com.software.dsp.youtubevideomap;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.software.dsp.youtubevideomap.adapter.AppConstants;
import com.software.dsp.youtubevideomap.standin.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app under Robolectric against the stand-in server on a free port, with the permissions
 * the phone grants at install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port, and every test gets a new server.
        server = StandInServer.start(0);
        AppConstants.baseUrl = server.baseUrl();
        AppConstants.websiteUrl = server.baseUrl() + "site/";
        AppConstants.apiUrl = server.apiUrl();
        // Setting the key here spares tests the config exchange; a test that checks the fetch
        // clears it first.
        AppConstants.apiKey = server.key();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores the consent, so that the map screen opens without its dialog. */
    protected static void consent() {
        // These are the values the consent and help dialogs store when accepted, so the app treats
        // both as done.
        prefs().edit().putString("gdprConditions", "S").putString("firtsAccess", "N").commit();
    }

    protected static android.content.SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Lets the background tasks finish and the main thread run what they posted. */
    protected static void settle() throws Exception {
        // A queued no-op finishes only after every task queued before it on the serial executor;
        // then the main looper runs what those tasks posted. Three rounds cover work that posts a
        // further task, and each wait gives up after 10 seconds with a TimeoutException.
        for (int i = 0; i < 3; i++) {
            FutureTask<Void> done = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(done);
            done.get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static MainActivity startApp() throws Exception {
        // setup runs create, start, resume and visible before settle lets the start-up work
        // finish.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Taps the drawer's entry for this menu item. */
    protected static void drawer(MainActivity activity, int itemId) throws Exception {
        tap(activity, itemId);
        settle();
    }

    /** Taps the drawer's entry and lets the main thread run, but not what runs in the background. */
    protected static void tap(MainActivity activity, int itemId) {
        ((android.support.v4.widget.DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(android.view.Gravity.START);
        // The entry is found by matching the menu item's title against the drawer's child texts;
        // with no match this throws AssertionError.
        ViewGroup nav = activity.findViewById(R.id.nav_view);
        String wanted = ((android.support.design.widget.NavigationView) nav).getMenu().findItem(itemId).getTitle().toString();
        for (int i = 0; i < nav.getChildCount(); i++) {
            if (((TextView) nav.getChildAt(i)).getText().toString().equals(wanted)) {
                nav.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no drawer entry " + wanted);
    }

    /** Holds the background tasks back until the latch is counted down. */
    protected static CountDownLatch holdTasks() {
        CountDownLatch held = new CountDownLatch(1);
        // The blocking task sits at the head of the serial queue, so tasks queued after it wait;
        // the caller must count down the latch before settle, or settle times out.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        return held;
    }

    /** Builds the screen's view again on the same fragment, as a return to it from the back stack does. */
    protected static void rebuild(Activity activity) throws Exception {
        android.app.Fragment fragment = screen(activity);
        // Detaching then attaching, each committed at once, destroys and rebuilds the view while
        // the fragment instance and its fields stay.
        activity.getFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getFragmentManager().beginTransaction().attach(fragment).commitNow();
        settle();
    }

    protected static android.app.Fragment screen(Activity activity) {
        // The current screen is whatever fragment the framework manager holds in main_layout.
        return activity.getFragmentManager().findFragmentById(R.id.main_layout);
    }

    protected static GoogleMap map(MainActivity activity) throws Exception {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) ((MapsFragment) screen(activity)).getChildFragmentManager().findFragmentById(R.id.map1)).getMapAsync(ready -> map[0] = ready);
        // getMapAsync answers through the main looper, so settle must run before map[0] is read.
        settle();
        return map[0];
    }

    /** The video list's intent for a search by place. */
    protected static Intent place(double latitude, double longitude, int range, String unit, String sort) {
        return new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("latitude", latitude).putExtra("longitude", longitude).putExtra("range", range)
                .putExtra("measurementUnit", unit).putExtra("sortVideo", sort);
    }

    /** The started activity of this intent, as the phone would start it. */
    protected static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller;
    }

    /** The next activity started from this one, past the permission requests. */
    protected static Intent started(Activity activity) {
        Intent intent;
        do {
            // Permission request intents are skipped; the result is null when nothing else was
            // started.
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getAction() != null && intent.getAction().endsWith("REQUEST_PERMISSIONS"));
        return intent;
    }

    /** The rows that the list shows, built by its adapter. */
    protected static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convert view makes the adapter build each row anew, so every row is a
            // separate view.
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    /** The drawable that the row's button shows. */
    protected static int icon(View row, int id) {
        return shadowOf(((android.widget.ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
