/*
 * Fetches up to 50 current live videos, newest first, from the search endpoint at
 * AppConstants.apiUrl and lists them with favorite and watch-later flags. onCreate checks the
 * network once; when offline, onCreateView shows a no-online layout and never starts the request.
 * When online, onCreateView shows a progress dialog and starts LoadLiveVideosTask. That task
 * parses the JSON off the main thread into its own list and fills the SelectionState arrays, then
 * onPostExecute swaps that list in, sets the adapter and hides the progress dialog. The host
 * activity must implement LiveVideosListener.
 */
package com.software.dsp.youtubevideomap;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.software.dsp.youtubevideomap.model.VideoItem;
import com.software.dsp.youtubevideomap.adapter.AppConstants;
import com.software.dsp.youtubevideomap.adapter.AppUtils;
import com.software.dsp.youtubevideomap.adapter.SelectionState;
import com.software.dsp.youtubevideomap.adapter.VideoListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveVideosFragment extends Fragment
{
    private String mParam1;
    private String mParam2;

    /**
     * Created each time the online view is built; onPostExecute dismisses it only while it is
     * still showing.
     */
    private ProgressDialog progressDialog;

    private LiveVideosListener listener;
    private LiveVideosFragment selfFragment;
    private ArrayList<VideoItem> videos = new ArrayList<>();
    private ListView listView;
    VideoListAdapter adapter;

    AdView adView;
    SelectionState selectionState;
    /**
     * Starts as true and is replaced by the AppUtils.isNetworkAvailable result in onCreate.
     */
    private boolean isOnline = true;

    public LiveVideosFragment()
    {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View customView;
        if (!isOnline)
        {
            customView = inflater.inflate(R.layout.fragment_no_online, container, false);
        }
        else
        {
            customView = inflater.inflate(R.layout.fragment_live, container, false);
            adView = (AdView) customView.findViewById(R.id.adView);
            final AdRequest adRequestBanner = new AdRequest.Builder().build();
            adView.loadAd(adRequestBanner);

            listView = (ListView) customView.findViewById(R.id.lstVideosListView);

            // Shown before the task starts, so the dialog covers the whole fetch and parse.
            progressDialog = new ProgressDialog(getActivity());
            AppUtils.showProgress(progressDialog, getString(R.string.global_searching));

            // Every view creation starts a new task, and no reference to it is kept here;
            // onPostExecute handles a fragment that has since detached.
            new LoadLiveVideosTask().execute();
        }

        return customView;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof LiveVideosListener)
        {
            listener = (LiveVideosListener) context;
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
        selectionState = new SelectionState();

        // Checked once per fragment instance, so a view rebuilt later uses this same result until
        // a new onCreate runs.
        isOnline = AppUtils.isNetworkAvailable(getActivity());
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        listener = null;
    }

    public interface LiveVideosListener { }

    /**
     * Does its work in doInBackground and passes the results to the main thread through the loaded
     * field; the Double result carries no data, because doInBackground returns null.
     */
    private class LoadLiveVideosTask extends AsyncTask<Double, Double, Double>
    {
        // Filled off the main thread and shown once complete, so a view built again starts anew.
        private final ArrayList<VideoItem> loaded = new ArrayList<>();

        @Override
        protected Double doInBackground(Double... params)
        {
            try
            {
                // Requests live events, video results only, with the snippet part, newest first,
                // at most 50 results, and the fixed search term "a".
                final String url = AppConstants.apiUrl + "search?eventType=live&part=snippet&type=video&maxResults=50&order=date&q=a&key=" + AppConstants.apiKey;
                JSONObject data = AppUtils.fetchJson(url);

                // When data is null, nothing is added and the selection arrays are left as they
                // were. onPostExecute still builds an adapter, over the empty list.
                if (data != null)
                {
                    JSONArray items = data.getJSONArray("items");
                    ArrayList<String> favoritesIds = selectionState.getFavoriteIds(selfFragment.getActivity());

                    int numTotalVideos = items.length();
                    // Both arrays are sized to the number of response items and replaced before
                    // the loop; each item adds exactly one video to loaded, in order, so
                    // loaded.get(i) and entry i of each array describe the same video.
                    selectionState.setFavoriteSelection(new boolean[numTotalVideos]);

                    ArrayList<String> watchLatersIds = selectionState.getWatchLaterIds(selfFragment.getActivity());
                    selectionState.setWatchLaterSelection(new boolean[numTotalVideos]);

                    for (int i = 0; i < numTotalVideos; i++)
                    {
                        // A missing field throws JSONException, which is caught below; that ends
                        // the loop but keeps the videos already parsed.
                        JSONObject item = items.getJSONObject(i);

                        JSONObject id = item.getJSONObject("id");

                        final String vid = id.getString("videoId");

                        JSONObject snippet = item.getJSONObject("snippet");

                        final String title = snippet.getString("title");
                        String date = snippet.getString("publishedAt");

                        date = AppUtils.isBlank(date) && date.length() > 9 ? "-" : date.substring(0, 10);

                        final String channel = snippet.getString("channelTitle");
                        JSONObject thumbnails = snippet.getJSONObject("thumbnails");

                        // Picks the largest size present: "high" if it exists, otherwise "medium",
                        // otherwise "default". Example: with only medium and default keys,
                        // "medium" is used.
                        String bestThumbnail = thumbnails.has("high") ? "high" : thumbnails.has("medium") ? "medium" : "default";

                        final String thumbnailUrl = thumbnails.getJSONObject(bestThumbnail).getString("url");
                        final VideoItem newVideo = new VideoItem(title, vid, date, channel, thumbnailUrl);
                        loaded.add(newVideo);

                        selectionState.getFavoriteSelection()[i] = favoritesIds.contains(vid);
                        selectionState.getWatchLaterSelection()[i] = watchLatersIds.contains(vid);
                    }
                }
            }
            catch (Exception e) { }
            return null;
        }

        @Override
        protected void onPostExecute(Double result)
        {
            super.onPostExecute(result);
            // A fragment left meanwhile has no activity, and its dialog's window is gone.
            if (selfFragment.getActivity() == null)
            {
                return;
            }
            // Assigned on the main thread, so the worker thread never touches the videos field.
            videos = loaded;

            // Built even when loaded is empty, which gives an empty list rather than the
            // no-results layout.
            adapter = new VideoListAdapter(selfFragment.getContext(), videos, selectionState, selfFragment.getActivity());
            listView.setAdapter(adapter);

            // Dismissed last, after the list has its adapter.
            if (progressDialog != null && progressDialog.isShowing())
            {
                AppUtils.dismissProgress(progressDialog);
            }
        }
    }
}
