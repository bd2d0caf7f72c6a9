/*
 * Collects free-search text and a sort choice, then starts VideoListActivity through the host
 * activity's startActivityForResult, with request code 0 and the extras "txtFreeSearch" and
 * "spinnerFreeSearch". The spinner shows a prompt entry followed by the labels from the
 * listVideoSort resource array. sortValues is built in parallel, so each spinner position maps to
 * its value. Choosing the prompt never sets selectedSortValue, and a search made with no sort
 * chosen only shows a toast. onCreate must run before onCreateView, because selfFragment is used
 * there.
 */
package com.software.dsp.youtubevideomap;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.software.dsp.youtubevideomap.adapter.AppUtils;

public class SearchFragment extends Fragment implements View.OnClickListener
{
    private String mParam1;
    private String mParam2;
    /**
     * Stays null until a non-prompt entry is picked and then keeps the last real choice; picking
     * the prompt again does not clear it.
     */
    private String selectedSortValue;

    private SearchFragmentListener listener;
    private SearchFragment selfFragment;

    AdView adView;

    public SearchFragment()
    {
        // Required empty public constructor
    }

    /**
     * Parallel arrays: entry 0 is the prompt, with "#" as its value, and entries 1..n copy the
     * resource arrays shifted by one.
     */
    private String[] sortValues;
    private String[] sortLabels;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View customView = inflater.inflate(R.layout.fragment_free_search, container, false);

        adView = (AdView) customView.findViewById(R.id.adView);
        final AdRequest adRequestBanner = new AdRequest.Builder().build();
        adView.loadAd(adRequestBanner);

        btnSearch = (Button) customView.findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);
        txtFreeSearch = (AutoCompleteTextView) customView.findViewById(R.id.textFreeSearch);
        spinner = (Spinner) customView.findViewById(R.id.spinner);
        Resources resources = getResources();
        String[] sortOptions = resources.getStringArray(R.array.listVideoSort);
        // Must have at least as many entries as listVideoSort, because the loop indexes both
        // arrays with the same i and would otherwise throw ArrayIndexOutOfBoundsException.
        String[] sortOptionsValues = resources.getStringArray(R.array.listVideoSortValues);

        String globalSpinnerSortText = selfFragment.getString(R.string.global_spinner_sort);
        sortLabels = new String[sortOptions.length + 1];
        sortValues = new String[sortOptions.length + 1];
        sortLabels[0] = globalSpinnerSortText;
        sortValues[0] = "#";
        // Example: labels {A, B} and values {x, y} give sortLabels {prompt, A, B} and sortValues
        // {"#", x, y}.
        for (int i = 0; i < sortOptions.length; i++)
        {
            sortLabels[i + 1] = sortOptions[i];
            sortValues[i + 1] = sortOptionsValues[i];
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(selfFragment.getActivity(), android.R.layout.simple_spinner_dropdown_item, sortLabels);
        spinner.setAdapter(spinnerArrayAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
            {
                // Position 0 is the prompt, which the spinner also reports on its initial
                // selection; skipping it keeps "#" from ever becoming the sort value.
                if (pos != 0)
                {
                    selectedSortValue = sortValues[pos];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        return customView;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof SearchFragmentListener)
        {
            listener = (SearchFragmentListener) context;
        }
        else
        {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
        selfFragment = this;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        listener = null;
    }

    public interface SearchFragmentListener { }

    private Button btnSearch;
    private AutoCompleteTextView txtFreeSearch;
    private Spinner spinner;

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btnSearch:
                // A blank value covers the initial null; the prompt text is reused as the toast
                // message.
                if (AppUtils.isBlank(selectedSortValue))
                {
                    Toast.makeText(selfFragment.getContext(), selfFragment.getString(R.string.global_spinner_sort), Toast.LENGTH_SHORT).show();
                    return;
                }
                final Intent intent = new Intent(selfFragment.getActivity(), VideoListActivity.class);
                // The text is sent exactly as typed, even when empty; only the sort choice is
                // required.
                intent.putExtra("txtFreeSearch", txtFreeSearch.getText().toString());
                intent.putExtra("spinnerFreeSearch", selectedSortValue);
                // Started from the activity, so the activity's onActivityResult receives the
                // result, not this fragment's.
                selfFragment.getActivity().startActivityForResult(intent, 0);
                break;
        }
    }
}
