/*
 * Drives the map screen of MainActivity. A tap on the map moves the single marker and the circle,
 * the slider sets the circle's radius and the range label, and the search button or a tap on the
 * circle starts VideoListActivity with the point, range, unit and sort as extras. Other cases
 * start from a last known fix with GPS off, search without a point, move the slider before the map
 * is ready, or go offline. The rest pick map type and sort from dialogs and from the settings
 * screen, and check when saved settings take effect on resume. assertSearch is the shared check of
 * each expected search intent.
 */
package com.software.dsp.youtubevideomap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MapsFragmentTest extends AppTest {

    /**
     * Checks that a search intent names VideoListActivity and carries the point, range, unit and
     * sort the screen showed; coordinates are compared with zero delta, so a tapped 51.5, -0.12
     * must arrive unrounded.
     */
    private static void assertSearch(Intent intent, double latitude, double longitude, int range, String unit, String sort) {
        assertEquals(VideoListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(latitude, intent.getDoubleExtra("latitude", 0), 0);
        assertEquals(longitude, intent.getDoubleExtra("longitude", 0), 0);
        assertEquals(range, intent.getIntExtra("range", 0));
        assertEquals(unit, intent.getStringExtra("measurementUnit"));
        assertEquals(sort, intent.getStringExtra("sortVideo"));
    }

    @Test
    public void aTappedPointAndTheSliderMakeTheSearch() throws Exception {
        consent();
        MainActivity activity = startApp();
        GoogleMap map = map(activity);
        // Before any tap the marker stands at 40.4, -3.7, the point a search still uses when
        // nothing is tapped (see the settings case).
        LatLng point = map.markers.get(0).getPosition();
        assertEquals(40.4, point.latitude, 0);
        assertEquals(-3.7, point.longitude, 0);
        // The radius is in metres: the 20 km shown in txtRange is a 20000 m circle, just as
        // progress 50 below gives 50000 m.
        assertEquals(20000, map.circles.get(0).getRadius(), 0);
        SeekBar slider = activity.findViewById(R.id.seekBar);
        // A maximum of 100 while the unit is kilometres; in miles it becomes 60 (see the settings
        // case).
        assertEquals(100, slider.getMax());
        assertEquals("20 km", ((TextView) activity.findViewById(R.id.txtRange)).getText().toString());

        // A tap replaces the marker instead of adding a second one, and the circle's centre
        // follows it.
        map.tap(new LatLng(51.5, -0.12));
        assertEquals(1, map.markers.size());
        assertEquals(51.5, map.markers.get(0).getPosition().latitude, 0);
        assertEquals(51.5, map.circles.get(0).getCenter().latitude, 0);
        // Calls the slider's listener directly with fromUser true, as a drag would, so circle and
        // label must update without a touch event.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 50, true);
        assertEquals(50000, map.circles.get(0).getRadius(), 0);
        assertEquals("50 km", ((TextView) activity.findViewById(R.id.txtRange)).getText().toString());

        // The button and a tap inside the circle must start the same search; each started intent
        // is checked on its own.
        activity.findViewById(R.id.searchVideos).performClick();
        assertSearch(started(activity), 51.5, -0.12, 50, "km", "date");
        map.tap(map.circles.get(0));
        assertSearch(started(activity), 51.5, -0.12, 50, "km", "date");

        // This case grants no location permission and sets no fix, and the current-location button
        // must answer with the no-GPS toast instead of moving the map.
        activity.findViewById(R.id.btnCurrentLocation).performClick();
        assertEquals(activity.getString(R.string.global_no_gps_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSliderMovedBeforeTheMapIsReadyGivesTheCircleItsRange() throws Exception {
        consent();
        // Only create, start and resume run, and the slider moves before map(activity) is first
        // called; the circle must still come out with the 50000 m radius set then.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        SeekBar slider = activity.findViewById(R.id.seekBar);
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 50, true);
        assertEquals(50000, map(activity).circles.get(0).getRadius(), 0);
    }

    @Test
    public void withoutAPointASnackbarAsksForATap() throws Exception {
        consent();
        // The activity is only created and started, never resumed, and a search without a tapped
        // point must start nothing.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        controller.get().findViewById(R.id.searchVideos).performClick();
        assertNull(started(controller.get()));
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // The snackbar is looked for as the last child of the content view with its message as
        // first child, which is where the Snackbar in the stubs puts its bar and text.
        ViewGroup bar = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(controller.get().getString(R.string.global_click_map_to_search),
                ((TextView) bar.getChildAt(0)).getText().toString());
    }

    @Test
    public void centresOnTheLastFixAndOffersTheLocationSettings() throws Exception {
        consent();
        // GPS is off but the network provider has a last fix, so the screen must both show the
        // GPS-disabled dialog and centre on that fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(51.5074);
        fix.setLongitude(-0.1278);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        MainActivity activity = startApp();
        // The dialog is taken right after start and kept, so its negative button can still be
        // pressed at the end of the case.
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.txt_gps_disabled), shadowOf(gps).getMessage().toString());
        GoogleMap map = map(activity);
        assertEquals(51.5074, map.markers.get(0).getPosition().latitude, 0);
        assertEquals(51.5074, map.circles.get(0).getCenter().latitude, 0);
        // Centring on a fix must also set the camera to zoom 9.
        assertEquals(9, map.getCameraPosition().zoom, 0);

        // Moves the marker away first, so the current-location button visibly brings it back to
        // the fix, with no toast this time.
        map.tap(new LatLng(40.4, -3.7));
        activity.findViewById(R.id.btnCurrentLocation).performClick();
        assertEquals(51.5074, map.markers.get(0).getPosition().latitude, 0);
        assertNull(ShadowToast.getLatestToast());

        // The negative button must store N under gpsDisabledShowMsg.
        gps.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals("N", prefs().getString("gpsDisabledShowMsg", null));
    }

    @Test
    public void theContextMenusChooseTheMapTypeAndTheSortOrder() throws Exception {
        consent();
        MainActivity activity = startApp();
        GoogleMap map = map(activity);
        activity.findViewById(R.id.btnMapType).performClick();
        // Dialog items count from 0: item 2 of the map-type list must give map type 3, and item 3
        // of the sort list the rating order.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        assertEquals(3, map.getMapType());
        activity.findViewById(R.id.btnSort).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
        activity.findViewById(R.id.searchVideos).performClick();
        assertEquals("rating", started(activity).getStringExtra("sortVideo"));
    }

    @Test
    public void offlineTheMapScreenSaysSo() throws Exception {
        // With no active network the map fragment is never built, so there is no map1 view and the
        // screen's view is the no_online text itself.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        MainActivity activity = startApp();
        assertNull(activity.findViewById(R.id.map1));
        assertEquals(activity.getString(R.string.no_online), ((TextView) screen(activity).getView()).getText().toString());
    }

    @Test
    public void theSettingsScreenSetsUnitSortAndMapType() throws Exception {
        consent();
        MainActivity activity = startApp();
        drawer(activity, R.id.nav_settings);
        // The settings are a framework PreferenceFragment; setValue on each ListPreference
        // persists the value that the map screen must show on return.
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_settings);
        ((ListPreference) settings.findPreference("measurementUnits")).setValue("mi");
        ((ListPreference) settings.findPreference("sortVideos")).setValue("rating");
        ((ListPreference) settings.findPreference("mapType")).setValue("4");

        drawer(activity, R.id.nav_map);
        // Switching to miles changes label and slider together: the default shows as 10 mi and the
        // maximum drops from 100 to 60.
        assertEquals("10 mi", ((TextView) activity.findViewById(R.id.txtRange)).getText().toString());
        assertEquals(60, ((SeekBar) activity.findViewById(R.id.seekBar)).getMax());
        // The mapType preference is the string 4, which must come out as map type 4.
        assertEquals(4, map(activity).getMapType());
        activity.findViewById(R.id.searchVideos).performClick();
        // No tap was made, so the search still uses 40.4, -3.7, now with 10 mi and the rating
        // sort.
        assertSearch(started(activity), 40.4, -3.7, 10, "mi", "rating");
    }

    @Test
    public void theMapScreenAppliesTheSettingsWhenItResumes() throws Exception {
        consent();
        // setup() runs the lifecycle up to resume and settle() follows, so the map is ready before
        // the slider moves to 70.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        MainActivity activity = controller.get();
        GoogleMap map = map(activity);
        SeekBar slider = activity.findViewById(R.id.seekBar);
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 70, true);

        // commit writes the new unit, sort and map type synchronously, before the pause and resume
        // that follow.
        prefs().edit().putString("measurementUnits", "mi").putString("sortVideos", "viewCount")
                .putString("mapType", "2").commit();
        controller.pause().resume();
        // Only the unit is applied on resume: the slider's 70 km is not converted to about 43 mi
        // but reset to 10 of a 60 maximum.
        assertEquals(60, slider.getMax());
        assertEquals(10, slider.getProgress());
        assertEquals("10 mi", ((TextView) activity.findViewById(R.id.txtRange)).getText().toString());
        // Sort order and map type wait for the settings' refresh.
        assertEquals(1, map.getMapType());
        activity.findViewById(R.id.searchVideos).performClick();
        // The search already uses miles but still sorts by date, as the map type also stays 1.
        assertSearch(started(activity), 40.4, -3.7, 10, "mi", "date");

        // A result with backSettings set to S, followed by another pause and resume, is what makes
        // map type 2 and the viewCount sort take effect.
        activity.onActivityResult(0, android.app.Activity.RESULT_OK, new Intent().putExtra("backSettings", "S"));
        controller.pause().resume();
        assertEquals(2, map.getMapType());
        activity.findViewById(R.id.searchVideos).performClick();
        assertEquals("viewCount", started(activity).getStringExtra("sortVideo"));
    }
}
