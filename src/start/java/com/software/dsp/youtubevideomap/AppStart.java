/*
 * Starts the app under Robolectric against a local StandInServer and waits for the config answer.
 * It then reports the first screen: the title, drawer entries, map marker and range circle, and
 * the fetched API key. Next it draws the window, plus the consent dialog when one is showing, into
 * one bitmap and writes it out as a PNG. The addresses in AppConstants must be redirected before
 * the activity is built, since the start sends the config request.
 */
package com.software.dsp.youtubevideomap;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.software.dsp.youtubevideomap.adapter.AppConstants;
import com.software.dsp.youtubevideomap.standin.StandInServer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here: Robolectric is its host. Launches MainActivity as the phone would, with
 * INTERNET and ACCESS_NETWORK_STATE granted at install and the stand-in server from stubs/server
 * running on this machine, prints what the first screen shows and saves its picture as
 * target/first-screen.png. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server take any free port, so its addresses are read back from it.
        StandInServer server = StandInServer.start(0);
        AppConstants.baseUrl = server.baseUrl();
        AppConstants.websiteUrl = server.baseUrl() + "site/";
        AppConstants.apiUrl = server.apiUrl();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls at most 100 times at 50 ms, about five seconds, until the config answer fills
        // apiKey; idling the main looper runs what the background work posted.
        for (int i = 0; i < 100 && AppConstants.apiKey.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<String> entries = new ArrayList<>();
        ViewGroup drawer = activity.findViewById(R.id.nav_view);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            // Each drawer child is cast to TextView, so a child of another kind would throw here.
            entries.add(((TextView) drawer.getChildAt(i)).getText().toString());
        }
        MapsFragment maps = (MapsFragment) activity.getFragmentManager().findFragmentById(R.id.main_layout);
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) maps.getChildFragmentManager().findFragmentById(R.id.map1)).getMapAsync(ready -> map[0] = ready);
        // The map callback runs only when the main looper is idled, so map[0] is null before this.
        shadowOf(Looper.getMainLooper()).idle();
        LatLng point = map[0].markers.get(0).getPosition();
        com.google.android.gms.maps.model.Circle circle = map[0].circles.get(0);

        System.out.println("Title: " + activity.getActionBar().getTitle());
        System.out.println("Drawer: " + String.join(", ", entries));
        System.out.println("Map point: " + point.latitude + ", " + point.longitude);
        System.out.println("Range circle: centre " + circle.getCenter().latitude + ", " + circle.getCenter().longitude
                + ", radius " + circle.getRadius() + " m");
        System.out.println("API key from the config server: " + AppConstants.apiKey);

        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        screen.draw(canvas);
        DialogFragment consent = (DialogFragment) activity.getFragmentManager().findFragmentByTag("");
        if (consent != null) {
            Dialog dialog = consent.getDialog();
            View window = dialog.getWindow().getDecorView();
            System.out.println("Dialog: " + consent.getClass().getSimpleName());
            // Laid out as a phone lays out a dialog window: most of the screen's width.
            window.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth() * 9 / 10, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.AT_MOST));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            // Centres the dialog on the screen picture; for 648 px of 720, the shift right is 36
            // px.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (OutputStream out = new FileOutputStream("target/first-screen.png")) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/first-screen.png");
        server.stop();
    }
}
