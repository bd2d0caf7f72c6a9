/*
 * Tests the main activity's start and navigation against a local StandInServer. It covers the
 * config fetch and its single move to the website after a 404, and the consent and first-use help
 * dialogs. It also covers the drawer, and the menu and drawer actions that open store, share and
 * policy pages. Each test begins from the state AppTest sets up, and the helpers below find a
 * shown dialog and the address an action opened.
 */
package com.software.dsp.youtubevideomap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toolbar;

import com.software.dsp.youtubevideomap.adapter.AppConstants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

public class MainActivityTest extends AppTest {

    private static DialogFragment dialog(MainActivity activity, Class<?> type) {
        // Returns the first added fragment of the type, or null when none is showing.
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    private static String viewed(MainActivity activity) {
        Intent intent = started(activity);
        // A chooser wraps the share intent, whose text holds the address; any other intent carries
        // the address as its data.
        return Intent.ACTION_CHOOSER.equals(intent.getAction())
                ? ((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                : intent.getDataString();
    }

    @Test
    public void startOpensTheMapScreenAndFetchesTheKey() throws Exception {
        // Clearing the key makes the assertion below prove the start fetched it; userEmail then
        // holds the version name that was posted.
        AppConstants.apiKey = "";
        consent();
        MainActivity activity = startApp();
        assertEquals(activity.getString(R.string.navigation_drawer_menu_map), activity.getActionBar().getTitle());
        assertTrue(screen(activity) instanceof MapsFragment);
        assertEquals(server.key(), AppConstants.apiKey);
        assertEquals("1.0", AppConstants.userEmail);

        View drawer = activity.findViewById(R.id.nav_view);
        assertEquals(View.GONE, drawer.getVisibility());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Clicking the toolbar's image button shows the drawer, which starts GONE.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertEquals(View.VISIBLE, drawer.getVisibility());
        drawer(activity, R.id.nav_videos);
        assertTrue(screen(activity) instanceof SearchFragment);
        // Picking an entry switches the screen and closes the drawer again.
        assertEquals(View.GONE, drawer.getVisibility());
        assertEquals(activity.getString(R.string.menu_search), activity.getActionBar().getTitle());
    }

    @Test
    public void theConfigMovesToTheWebsiteOn404AndRetriesOnce() throws Exception {
        AppConstants.apiKey = "";
        // This path makes the config server answer 404, so the app moves userName to websiteUrl
        // and gets the key there.
        AppConstants.baseUrl = server.baseUrl() + "gone/";
        startApp();
        assertEquals(AppConstants.websiteUrl, AppConstants.userName);
        assertEquals(server.key(), AppConstants.apiKey);

        AppConstants.apiKey = "";
        // With the website also failing, the one retry fails and the key stays empty, so there is
        // no second move.
        AppConstants.websiteUrl = server.baseUrl() + "moved/";
        startApp();
        assertEquals(AppConstants.websiteUrl, AppConstants.userName);
        assertEquals("", AppConstants.apiKey);
    }

    @Test
    public void acceptingTheConsentShowsTheHelpOnce() throws Exception {
        // Without consent(), the consent dialog shows on start.
        MainActivity activity = startApp();
        DialogFragment gdpr = dialog(activity, GdprDialog.class);
        gdpr.getDialog().findViewById(R.id.btnAceptar).performClick();
        settle();
        assertEquals("S", prefs().getString("gdprConditions", null));
        // Accepting writes "S" and the default map type "1", and opens the first-use help.
        assertEquals("1", prefs().getString("mapType", null));
        assertFalse(gdpr.isAdded());
        DialogFragment help = dialog(activity, InitialHelpDialog.class);
        help.getDialog().findViewById(R.id.btnInitialTips).performClick();
        settle();
        assertEquals("N", prefs().getString("firtsAccess", null));
        assertFalse(help.isAdded());
        assertNull(dialog(startApp(), GdprDialog.class));

        // firtsAccess stays "N", so a second acceptance neither opens the help nor writes mapType.
        prefs().edit().remove("gdprConditions").remove("mapType").commit();
        activity = startApp();
        dialog(activity, GdprDialog.class).getDialog().findViewById(R.id.btnAceptar).performClick();
        settle();
        assertNull(dialog(activity, InitialHelpDialog.class));
        assertNull(prefs().getString("mapType", null));
    }

    @Test
    public void theDrawerAndTheMenuShareRateAndLink() throws Exception {
        consent();
        MainActivity activity = startApp();
        // The toolbar made the first menu at the start.
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertFalse(menu.findItem(R.id.action_rate_app).isVisible());
        // The rate item's visibility depends on how many times the menu was built: hidden the
        // first and second time, shown the third.
        for (int i = 2; i <= 3; i++) {
            menu = new RoboMenu(activity);
            activity.onCreateOptionsMenu(menu);
            assertEquals(i == 3, menu.findItem(R.id.action_rate_app).isVisible());
        }
        // Each action starts an intent: rate and the two other apps use market addresses, share
        // uses the store page, and the policy items use their pages.
        activity.onOptionsItemSelected(menu.findItem(R.id.action_rate_app));
        assertEquals(AppConstants.appMarketUrl, viewed(activity));
        activity.onOptionsItemSelected(menu.findItem(R.id.action_share_app));
        assertEquals(AppConstants.appStoreUrl, viewed(activity));
        activity.onOptionsItemSelected(menu.findItem(R.id.action_youtuber_earth));
        assertEquals(AppConstants.youtubeRearthMarketUrl, viewed(activity));
        activity.onOptionsItemSelected(menu.findItem(R.id.action_fvt));
        assertEquals(AppConstants.funnyTrackerMarketUrl, viewed(activity));
        activity.onOptionsItemSelected(menu.findItem(R.id.privacy_policy));
        assertEquals(AppConstants.privacyPolicyUrl, viewed(activity));
        activity.onOptionsItemSelected(menu.findItem(R.id.privacy_policy_youtube));
        assertEquals(AppConstants.youtubeTermsUrl, viewed(activity));
        activity.onOptionsItemSelected(menu.findItem(R.id.privacy_policy_google));
        assertEquals(AppConstants.googlePrivacyUrl, viewed(activity));
        activity.onOptionsItemSelected(menu.findItem(R.id.action_settings));
        // Settings opens after settle and marks its drawer entry checked.
        settle();
        assertTrue(screen(activity) instanceof SettingsFragment);
        assertTrue(((android.support.design.widget.NavigationView) activity.findViewById(R.id.nav_view))
                .getMenu().findItem(R.id.nav_settings).isChecked());

        drawer(activity, R.id.nav_rate_app);
        assertEquals(AppConstants.appMarketUrl, viewed(activity));
        drawer(activity, R.id.nav_share_app);
        assertEquals(AppConstants.appStoreUrl, viewed(activity));
        drawer(activity, R.id.nav_youtuber_earth);
        assertEquals(AppConstants.youtubeRearthMarketUrl, viewed(activity));
        drawer(activity, R.id.nav_fvt);
        assertEquals(AppConstants.funnyTrackerMarketUrl, viewed(activity));
        // The drawer's link entries open pages without changing the screen.
        assertTrue(screen(activity) instanceof SettingsFragment);
    }

    @Test
    public void withoutAMarketRatingOpensTheStorePage() throws Exception {
        consent();
        MainActivity activity = startApp();
        // With activity checks on, starting an intent that nothing resolves fails; only the https
        // store page resolves, to a made-up browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.appStoreUrl)), browser);
        Menu menu = new RoboMenu(activity);
        // A freshly inflated menu is used, so the rate item is selected whatever its visibility.
        activity.getMenuInflater().inflate(R.menu.main, menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.action_rate_app));
        // The market address fails to start, and the app falls back to the store page.
        assertEquals(AppConstants.appStoreUrl, viewed(activity));
    }
}
