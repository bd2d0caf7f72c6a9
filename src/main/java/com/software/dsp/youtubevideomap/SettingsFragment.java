/*
 * Shows the settings screen by inflating a container layout and placing a new PreferencesFragment
 * in it through the activity's platform fragment manager. The host activity must implement
 * SettingsFragmentListener.
 */
package com.software.dsp.youtubevideomap;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Hosts the settings preference screen.
 * Activities that contain this fragment must implement the
 * {@link SettingsFragment.SettingsFragmentListener} interface.
 */
public class SettingsFragment extends android.support.v4.app.Fragment {
    // the fragment initialization parameters
    private String param1;
    private String param2;

    private SettingsFragmentListener listener;

    public interface SettingsFragmentListener {
    }

    public SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {// Inflate the layout for this fragment
        View currentView = inflater.inflate(R.layout.fragment_settings, container, false);
        // This is the activity's android.app FragmentManager, not the support or child manager, so
        // PreferencesFragment must be a platform Fragment. Each time the view is created, a new
        // instance replaces whatever fills R.id.fragment_settings.
        getActivity().getFragmentManager().beginTransaction()
                .replace(R.id.fragment_settings, new PreferencesFragment()).commit();

        return currentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement SettingsFragmentListener throws a
        // RuntimeException.
        if (context instanceof SettingsFragment.SettingsFragmentListener) {
            listener = (SettingsFragment.SettingsFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are optional; without them both parameters stay null.
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
