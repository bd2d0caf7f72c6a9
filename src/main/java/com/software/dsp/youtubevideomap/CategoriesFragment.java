/*
 * Shows the assignable video categories for the configured region and language, fetched as JSON
 * from the API at AppConstants.apiUrl. onCreate records whether the network is available.
 * onCreateView then inflates either an offline layout or the list layout with a banner ad. In the
 * list case it shows a progress dialog and starts LoadCategoriesTask. The task parses the response
 * into CategoryItem objects off the main thread, and onPostExecute installs them in a
 * CategoryListAdapter on the list view and dismisses the dialog. The host activity must implement
 * CategoriesListener, which onAttach enforces.
 */
package com.software.dsp.youtubevideomap;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.software.dsp.youtubevideomap.adapter.AppConstants;
import com.software.dsp.youtubevideomap.adapter.AppUtils;
import com.software.dsp.youtubevideomap.adapter.CategoryListAdapter;
import com.software.dsp.youtubevideomap.model.CategoryItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoriesFragment extends android.support.v4.app.Fragment {

    private String param1Value;
    private String param2Value;
    private CategoriesListener listener;

    /**
     * Whether the network was available when onCreate ran; it picks which layout onCreateView
     * inflates.
     */
    private boolean online;
    private ListView categoriesListView;
    CategoryListAdapter categoriesAdapter;
    /**
     * Starts empty and is replaced wholesale by the task's list when loading completes.
     */
    private ArrayList<CategoryItem> categories;
    private ProgressDialog progressDialog;
    /**
     * Self reference set in onCreate, which the inner task uses to reach the fragment's activity
     * and context.
     */
    private CategoriesFragment fragment;
    AdView adView;

    public CategoriesFragment() {
        categories = new ArrayList<>();
        online = true;
    }

    /**
     * online is set in onCreate and read here. The constructor default of true applies only if
     * onCreate has not run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout;

        if(!online){
            layout = inflater.inflate(R.layout.fragment_no_online, container, false);
        } else {
            layout = inflater.inflate(R.layout.fragment_categories, container, false);
            adView = (AdView)layout.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            categoriesListView = (ListView) layout.findViewById(R.id.lstCategoriesListView);

            progressDialog = new ProgressDialog(getActivity());
            AppUtils.showProgress(progressDialog, getString(R.string.global_searching_categories));

            // Runs asynchronously, so the view is returned at once with no adapter and the dialog
            // showing until onPostExecute.
            new LoadCategoriesTask().execute();
        }
        return layout;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement CategoriesListener fails with a
        // RuntimeException.
        if (context instanceof CategoriesListener) {
            listener = (CategoriesListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1Value = getArguments().getString("param1");
            param2Value = getArguments().getString("param2");
        }
        fragment = this;
        // Checked once per creation, so a connection regained later is seen only when the fragment
        // is created again.
        online = com.software.dsp.youtubevideomap.adapter.AppUtils.isNetworkAvailable(getActivity());
    }

    /**
     * Has no methods; onAttach only requires the host activity to implement it.
     */
    public interface CategoriesListener {
    }

    /**
     * Drops the host reference set in onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * execute() is called with no arguments and doInBackground returns null, so the Double type
     * parameters carry no data.
     */
    private class LoadCategoriesTask extends AsyncTask<Double, Integer, Double> {

        // Filled off the main thread and shown once complete, so a view built again starts anew.
        private final ArrayList<CategoryItem> loaded = new ArrayList<>();

        @Override
        protected Double doInBackground(Double... params) {
            try {
                // Requests at most 50 categories for AppConstants.country, with titles localised
                // to AppConstants.language.
                String urlString = AppConstants.apiUrl + "videoCategories?part=snippet&key="
                        + AppConstants.apiKey + "&maxResults=50" +
                        "&regionCode=" + AppConstants.country + "&hl=" + AppConstants.language;

                JSONObject resultJson = AppUtils.fetchJson(urlString);
                // A null response leaves loaded empty, so the list ends up with no rows.
                if(resultJson != null) {
                    JSONArray categoriesArray = resultJson.getJSONArray("items");
                    int numCategories = categoriesArray.length();
                    for (int i = 0; i < numCategories; i++) {
                        JSONObject categoryInfo = categoriesArray.getJSONObject(i);
                        JSONObject snippetObject = categoryInfo.getJSONObject("snippet");
                        boolean assignable = snippetObject.getBoolean("assignable");
                        String title = snippetObject.getString("title");
                        // Only assignable categories become rows. For example, if three items come
                        // back and one has assignable false, two rows are shown and that item's id
                        // is never read.
                        if(assignable) {
                            String id = categoryInfo.getString("id");
                            CategoryItem ci = new CategoryItem(title, id);
                            loaded.add(ci);
                        }
                    }
                }
            } catch (Exception e) {

            }
            // Also reached after any exception, because the catch block swallows it. Categories
            // parsed before the failing item stay in loaded.
            return null;
        }

        @Override
        protected void onPostExecute(Double result){
           super.onPostExecute(result);
            // A fragment left meanwhile has no activity, and its dialog's window is gone.
            if (fragment.getActivity() == null) {
                return;
            }
            // Assigned only here on the main thread, so the list the adapter sees never changes
            // while the background loop runs.
            categories = loaded;

            categoriesAdapter = new CategoryListAdapter(fragment.getContext(), categories, fragment.getActivity());
            categoriesListView.setAdapter(categoriesAdapter);

            // Guarded so that a dialog that is already gone or was never shown is not dismissed.
            if(progressDialog != null && progressDialog.isShowing()) {
                AppUtils.dismissProgress(progressDialog);
            }
        }
    }
}
