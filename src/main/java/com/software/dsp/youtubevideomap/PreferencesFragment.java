/*
 * Shows the settings screen from the preferences XML resource; the preference framework stores
 * each choice in the default shared preferences.
 */
package com.software.dsp.youtubevideomap;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * The settings that the map screen reads: measurementUnits, sortVideos and mapType.
 */
public class PreferencesFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
