/*
 * Shows a consent dialog: its accept button stores "S" under "gdprConditions" and closes the
 * dialog, while its close image ends the app's process. On accept, if "firtsAccess" is still
 * blank, it also opens InitialHelpDialog as a non-cancelable dialog and sets "mapType" to the
 * normal map type. InitialHelpDialog's button writes "firtsAccess", so the help dialog and the
 * map-type reset repeat on each accept until that button is pressed. The preferences field is
 * assigned in onCreateView, which must run before any click.
 */
package com.software.dsp.youtubevideomap;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.software.dsp.youtubevideomap.adapter.AppUtils;

public class GdprDialog extends DialogFragment
{
    private Button acceptButton;
    private ImageView closeButton;

    /**
     * Assigned in onCreateView and read by the click handler, so clicks rely on the view having
     * been created.
     */
    private SharedPreferences preferences;

    /**
     * A separate instance is attached to each button, and it dispatches on the clicked view's id,
     * so both buttons share this one switch.
     */
    private class GdprClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.btnAceptar:
                    preferences.edit().putString("gdprConditions", "S").apply();
                    getDialog().dismiss();

                    // InitialHelpDialog's button is what fills this key, so a blank value means
                    // the help tips were never confirmed.
                    String firstAccess = preferences.getString("firtsAccess", null);
                    if (AppUtils.isBlank(firstAccess))
                    {
                        // The activity's manager is used rather than this fragment's, so the new
                        // dialog is not tied to this dialog, which was just dismissed.
                        FragmentManager manager = ((AppCompatActivity) getActivity()).getSupportFragmentManager();
                        InitialHelpDialog initialHelp = new InitialHelpDialog();
                        // Back presses and outside touches cannot close it, so the help dialog can
                        // only be left through its button, which records "firtsAccess".
                        initialHelp.setCancelable(false);
                        initialHelp.show(manager, "");
                        // Arrancamos desde la normal por defecto
                        preferences.edit().putString("mapType", String.valueOf(GoogleMap.MAP_TYPE_NORMAL)).apply();
                    }
                    break;
                case R.id.btnClose:
                    // Declining ends the app: the task goes to the background and the process is
                    // killed, so no screen after this dialog is reached.
                    getActivity().moveTaskToBack(true);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout must contain btnAceptar and btnClose; otherwise findViewById returns null and
        // setting the listeners throws.
        View dialogView = inflater.inflate(R.layout.gdpr, container, false);
        acceptButton = (Button) dialogView.findViewById(R.id.btnAceptar);
        acceptButton.setOnClickListener(new GdprClickListener());

        closeButton = (ImageView) dialogView.findViewById(R.id.btnClose);
        closeButton.setOnClickListener(new GdprClickListener());

        // Las preferencias compartidas
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        return dialogView;
    }
}
