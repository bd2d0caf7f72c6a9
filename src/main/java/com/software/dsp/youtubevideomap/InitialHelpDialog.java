/*
 * Shows a help dialog whose single button stores "N" under "firtsAccess" in the default shared
 * preferences and then closes the dialog. GdprDialog checks that key after consent is accepted, so
 * once this button is pressed the help is not opened again.
 */
package com.software.dsp.youtubevideomap;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class InitialHelpDialog extends DialogFragment
{
    private Button tipsButton;

    /**
     * Assigned in onCreateView, before the button can deliver a click to the listener.
     */
    private SharedPreferences preferences;

    private class HelpClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.btnInitialTips:
                    // Any non-blank value stops GdprDialog from reopening this dialog; "N" is the
                    // value written here.
                    preferences.edit().putString("firtsAccess", "N").apply();
                    getDialog().dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View dialogView = inflater.inflate(R.layout.initial_help_dialog, container, false);
        tipsButton = (Button) dialogView.findViewById(R.id.btnInitialTips);
        tipsButton.setOnClickListener(new HelpClickListener());

        // Las preferencias compartidas
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        return dialogView;
    }
}
