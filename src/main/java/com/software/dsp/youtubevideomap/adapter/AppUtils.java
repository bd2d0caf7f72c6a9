/*
 * Static helpers shared by the app's screens. They cover converting distance to meters,
 * downloading a JSON object over HTTP and showing a prompt to enable location services. They also
 * show and hide progress dialogs, check connectivity with a permission test, test strings and
 * characters for blankness and look up the installed version name. The only state is the GPS
 * prompt's flag in default shared preferences, and the adapters reuse isBlank as a null test on
 * database handles.
 */
package com.software.dsp.youtubevideomap.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;

import com.software.dsp.youtubevideomap.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppUtils {

    /**
     * Any unit other than exactly "mi", null included, is treated as kilometers: toMeters(5, "mi")
     * gives 8045 and toMeters(5, "km") gives 5000. The product is an int, so values above
     * Integer.MAX_VALUE / 1609 wrap around.
     */
    public static int toMeters(int value, String unit) {
        if ("mi".equals(unit)) {
            return (value * 1609); // 1 Mile is apox 1.609 km,
        }
        return (value * 1000); // or 1 km is 1000 meters
    }

    public static String readAll(Reader rd) throws IOException {
        StringBuilder sb = new StringBuilder();
        int cp;
        // Reads one char at a time until read() returns -1 at end of stream, so the whole
        // remaining input is buffered in memory.
        while ((cp = rd.read()) != -1) {
            sb.append((char) cp);
        }
        return sb.toString();
    }

    /**
     * Blocks the calling thread until the whole body is read, and the body must be one JSON
     * object, otherwise JSONException is thrown.
     */
    public static JSONObject fetchJson(String url) throws IOException, JSONException {
        InputStream is = new URL(url).openStream();
        try {
            BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
            String jsonText = readAll(rd);
            JSONObject json = new JSONObject(jsonText);
            return json;
        } finally {
            is.close();
        }
    }

    public static void showGpsDisabledDialog(AlertDialog alert, Context context, final Activity activity) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        // The prompt appears only while this preference is missing or blank. Answering No stores
        // "N" so it stops appearing, while Yes stores nothing, so the prompt returns on the next
        // call.
        if (AppUtils.isBlank(preferences.getString("gpsDisabledShowMsg", null))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Not cancelable, so the back key cannot close it and the user must pick one of the
            // two buttons.
            builder.setMessage(activity.getString(R.string.txt_gps_disabled))
                    .setCancelable(false)
                    .setPositiveButton(R.string.global_si, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            activity.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .setNegativeButton(R.string.global_no, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            preferences.edit().putString("gpsDisabledShowMsg", "N").commit();
                            dialog.dismiss();
                        }
                    });
            alert = builder.create();
            alert.show();
        }
    }

    public static void dismissProgress(ProgressDialog progressDialog) {
        // Accepts null so callers may call it before any dialog was created.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public static void showProgress(final ProgressDialog progressDialog, final String msg) {
        // The dialog must be non-null, and it is made cancelable so the user can back out of a
        // long wait.
        progressDialog.setCancelable(true);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public static boolean isNetworkAvailable(final Activity activity) {
        boolean networkConnectionsPermissionGranted =
                ContextCompat.checkSelfPermission(activity, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
        // Without both permissions the connectivity service is never queried and the answer is
        // false.
        if (networkConnectionsPermissionGranted) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
            // No active network gives null, treated as offline, and a network still connecting
            // counts as available.
            return activeInfo != null && activeInfo.isConnectedOrConnecting();
        } else {
            return false;
        }
    }

    /**
     * True for null, for a string empty after trim, and for a single whitespace character. It is
     * false for every other object, Booleans included, so for a database handle it is only a null
     * test.
     */
    public static boolean isBlank(final Object pObject) {
        boolean check = false;
        if (pObject != null) {
            if (pObject instanceof String) {
                if (pObject == null || "".equals(((String) pObject).trim())) {
                    check = true;
                }
            } else {
                if (pObject instanceof Boolean) {
                    check = false;
                } else {
                    if (pObject instanceof Character && Character.isWhitespace((Character) pObject)) {
                        return true;
                    }
                }
            }
        } else {
            check = true;
        }
        return check;
    }

    public static String getVersionName(Activity pActivity) {

        String sVersionName = "";
        try {
            PackageInfo info = pActivity.getPackageManager().getPackageInfo(
                    pActivity.getPackageName(), 0);
            sVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return sVersionName;
    }

}
