/*
 * Runs one video search and lists the results. onCreate checks permissions and connectivity, then
 * picks one of three search modes from the intent extras: category, free text with an order, or
 * location with a radius. LoadVideosTask builds the matching search URL, fetches the JSON, and
 * turns each video item into a VideoItem. It also fills the favourite and watch-later flags in the
 * shared SelectionState. onPostExecute then shows the list or a no-videos layout. openVideo
 * records a video in the history store before launching the standalone player, and back navigation
 * returns the sort order as a result and may show an interstitial ad.
 */
package com.software.dsp.youtubevideomap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.software.dsp.youtubevideomap.adapter.AppConstants;
import com.software.dsp.youtubevideomap.adapter.AppUtils;
import com.software.dsp.youtubevideomap.adapter.SelectionState;
import com.software.dsp.youtubevideomap.adapter.VideoListAdapter;
import com.software.dsp.youtubevideomap.database.LastQueriesDatabase;
import com.software.dsp.youtubevideomap.model.VideoItem;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoListActivity extends Activity implements View.OnClickListener{


    /**
     * Filled by the background task and read by refreshList on the main thread after the task
     * completes.
     */
    private ArrayList<VideoItem> videos;
    private boolean online;
    private double latitude;
    private double longitude;
    private int range;
    private String measurementUnit;
    private String sortOrder;
    private String categoryId;
    private String freeSearchText;
    private String freeSearchSpinner;
    private ListView videosListView;
    private Activity activity;
    VideoListAdapter adapter;
    private ProgressDialog progressDialog;
    SelectionState selection;
    private ImageButton backButton;
    private ImageButton backNoVideoButton;
    private ImageButton backNoOnlineButton;
    AdView adView;
    InterstitialAd interstitialAd;
    private SharedPreferences preferences;

    /**
     * latitude and longitude are passed to the task in every mode but are used only by the
     * location search. These values stay when the intent has no location extras.
     */
    public VideoListActivity(){
        videos = new ArrayList<>();
        online = true;
        latitude = 60;
        longitude = 60;
        range = 20;
    }

    /**
     * Called once the task finishes. With no results, the whole content view is replaced by the
     * no-videos layout, which has its own back button. Otherwise a new adapter is attached to the
     * existing list view.
     */
    private void refreshList(){
        if(videos.isEmpty()){
            setContentView(R.layout.no_videos);
            backNoVideoButton = (ImageButton)findViewById(R.id.btnBackNoVideo);
            backNoVideoButton.setOnClickListener(this);
        } else {
            adapter = new VideoListAdapter(this, videos, selection, this);
            videosListView.setAdapter(adapter);
        }
    }

    /**
     * Returns the same SelectionState the adapter was built with.
     */
    public SelectionState getSelection(){
        return selection;
    }

    public void openVideo(VideoItem vi){
        // Records the video in the "LastQueriesC" history store through insertLimited, and closes
        // the database before the player starts.
        LastQueriesDatabase lqDatabase = new LastQueriesDatabase(activity,"LastQueriesC",null,1);
        SQLiteDatabase lqsqLiteDatabase = lqDatabase.getWritableDatabase();
        LastQueriesDatabase.insertLimited(lqsqLiteDatabase, vi.getTitle(), vi.getVideoId(),vi.getDate(),vi.getChannel(),vi.getImageUrl());
        lqsqLiteDatabase.close();
        // Per YouTubeStandalonePlayer.createVideoIntent, the 0, true and false arguments are the
        // start time in milliseconds, autoplay and lightbox mode.
        Intent videoViewerIntent = YouTubeStandalonePlayer.createVideoIntent(activity, AppConstants.apiKey, vi.getVideoId(),
                0, true, false);
        activity.startActivity(videoViewerIntent);
    }

    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        // sortOrder is set only by the location branch of onCreate, so this extra is null after a
        // category or free search.
        resultIntent.putExtra("sortVideo", sortOrder);
        setResult(Activity.RESULT_OK, resultIntent);
        // Shown only if the ad has finished loading; the activity finishes either way.
        if(interstitialAd != null && interstitialAd.isLoaded()){
            interstitialAd.show();
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Has no break: after the optional ad, control falls through to finish, like the two
            // other back buttons.
            case R.id.btnBackVideoList:
                if(interstitialAd != null && interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
            case R.id.btnBackNoOnline:
            case R.id.btnBackNoVideo:
                finish();
                break;
            default:
                break;
        }
    }

    private class LoadVideosTask extends AsyncTask<Double, Integer, Double> {
        /**
         * params are latitude then longitude as passed to execute; with fewer than two values both
         * stay 0.
         */
        @Override
        protected Double doInBackground(Double... params) {
            double cLatitude = 0;
            double cLongitude = 0;

            if(params != null && params.length > 1){
                cLatitude = params[0];
                cLongitude = params[1];
            }

            try {
                String urlString;

                // The mode is chosen in the same order as in onCreate: category first, then free
                // search, then location.
                if(!AppUtils.isBlank(categoryId)) {
                    urlString = AppConstants.apiUrl + "search?part=snippet&chart=mostpopular&videoCategoryId="
                            + categoryId + "&maxResults=50"
                            + "&type=video" + "&key=" + AppConstants.apiKey;
                } else {
                    if (!AppUtils.isBlank(freeSearchText) || !AppUtils.isBlank(freeSearchSpinner)) {
                        // Only the spinner value is given, so the search is ordered by it and
                        // carries no query text.
                        if (AppUtils.isBlank(freeSearchText)) {
                            urlString = AppConstants.apiUrl + "search?part=snippet&order="
                                    + freeSearchSpinner + "&maxResults=50" + "&key="
                                    + AppConstants.apiKey + "&relevanceLanguage=" + AppConstants.language;
                        } else {
                            // Apostrophes are dropped and the rest is URL-encoded, so that no
                            // character can end the query or add a parameter to it.
                            freeSearchText = freeSearchText.replaceAll("'", "");
                            freeSearchText = URLEncoder.encode(freeSearchText, "UTF-8");
                            urlString = AppConstants.apiUrl + "search?part=snippet&order="
                                    + freeSearchSpinner + "&maxResults=50" + "&key="
                                    + AppConstants.apiKey + "&relevanceLanguage=" + AppConstants.language
                                    + "&q=" + freeSearchText;
                        }
                    } else {
                        // Location search: the coordinates are joined by an encoded comma, and the
                        // radius is range followed by the unit. For example, range 20 and unit
                        // "km" give locationRadius=20km.
                        urlString = AppConstants.apiUrl + "search?part=snippet&location="
                                + cLatitude + "%2C" + cLongitude + "&locationRadius=" + range
                                + measurementUnit + "&maxResults=50" + "&order=" + sortOrder + "&type=video" + "&key="
                                + AppConstants.apiKey;
                    }
                }

                JSONObject resultJson = AppUtils.fetchJson(urlString);
                if(resultJson != null) {
                    JSONArray videosArray = resultJson.getJSONArray("items");

                    // Favourite and watch-later ids are read once, so each item is checked with a
                    // list contains call.
                    ArrayList<String> favorites = SelectionState.getFavoriteIds(activity);
                    int numVideos = videosArray.length();
                    // Both arrays are sized to the number of response items and are indexed by
                    // the video's position in videos, which skips the items that are not videos.
                    selection.setFavoriteSelection(new boolean[numVideos]);

                    ArrayList<String> watchLaterIds = SelectionState.getWatchLaterIds(activity);
                    selection.setWatchLaterSelection(new boolean[numVideos]);

                    for (int i = 0; i < numVideos; i++) {

                        JSONObject videoInfo = videosArray.getJSONObject(i);
                        JSONObject idDoc = videoInfo.getJSONObject("id");
                        // Items whose id has no videoId get no row and no flags.
                        if (idDoc.has("videoId")) {
                            // A malformed item is logged and skipped, and the loop continues with
                            // the next item.
                            try {
                                String id = idDoc.getString("videoId");

                                JSONObject snippetObject = videoInfo.getJSONObject("snippet");

                                String title = snippetObject.getString("title");

                                String date = snippetObject.getString("publishedAt");
                                if (AppUtils.isBlank(date) && date.length() > 9) {
                                    date = "-";
                                } else {
                                    // Keeps the first 10 characters of publishedAt. A shorter
                                    // value throws, and the inner catch drops the item.
                                    date = date.substring(0,10);
                                }

                                String channel = snippetObject.getString("channelTitle");

                                JSONObject thumbnails = snippetObject.getJSONObject("thumbnails");
                                // Picks the high thumbnail if present, then medium, and otherwise
                                // default.
                                String size = "default";
                                if(thumbnails.has("high")){
                                    size = "high";
                                } else if(thumbnails.has("medium")){
                                    size = "medium";
                                }

                                JSONObject imageJson = thumbnails.getJSONObject(size);
                                String imageUrl = imageJson.getString("url");

                                VideoItem vi = new VideoItem(title, id, date, channel, imageUrl);
                                videos.add(vi);

                                // For example, if item 0 is a channel and item 1 a video, that
                                // video fills index 0 of both arrays.
                                selection.getFavoriteSelection()[videos.size() - 1] = favorites.contains(id);
                                selection.getWatchLaterSelection()[videos.size() - 1] = watchLaterIds.contains(id);
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Double result){
            super.onPostExecute(result);
            // An activity destroyed meanwhile, as on a rotation, has lost its dialog's window.
            if (isDestroyed()) {
                return;
            }

            // Runs only while the activity is alive, so refreshList never touches views that have
            // been torn down.
            refreshList();
            if(progressDialog != null && progressDialog.isShowing()) {
                AppUtils.dismissProgress(progressDialog);
            }
        }

    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Both permissions must be granted; otherwise the offline layout is shown without checking
        // the network.
        if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED)) {
            online = AppUtils.isNetworkAvailable(this);
        } else {
            online = false;
        }

        if(online){

            setContentView(R.layout.activity_video_list_layout);

            // activity and selection are set only on this online path, and the task and openVideo
            // read them.
            activity = this;
            selection = new SelectionState();

            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            // countAccess defaults to 0 when absent, so the interstitial is created whenever the
            // stored count is not negative.
            int countAccess = preferences.getInt("countAccess", 0);
            if(countAccess >= 0) {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                AdRequest adRequestInt = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequestInt);
            }

            backButton = (ImageButton)findViewById(R.id.btnBackVideoList);
            backButton.setOnClickListener(this);

            videosListView = (ListView) findViewById(R.id.lstVideosListView);

            Intent intent = getIntent();
            // Extras are checked in order, and the first group present chooses the mode. The
            // fields of the other modes stay null, which is what the task's URL choice relies on.
            if (!AppUtils.isBlank(intent.getStringExtra("categoryID"))) {
                categoryId = intent.getStringExtra("categoryID");
            } else if (!AppUtils.isBlank(intent.getStringExtra("txtFreeSearch")) ||
                    !AppUtils.isBlank(intent.getStringExtra("spinnerFreeSearch"))) {
                freeSearchText = intent.getStringExtra("txtFreeSearch");
                freeSearchSpinner = intent.getStringExtra("spinnerFreeSearch");
            } else if (!AppUtils.isBlank(intent.getDoubleExtra("latitude", 0)) &&
                    !AppUtils.isBlank(intent.getDoubleExtra("longitude", 0)) &&
                    !AppUtils.isBlank(intent.getIntExtra("range", 0))) {
                // Taken only when latitude, longitude and range all pass isBlank; otherwise the
                // constructor defaults remain.
                this.latitude = intent.getDoubleExtra("latitude", 0);
                this.longitude = intent.getDoubleExtra("longitude", 0);
                this.range = intent.getIntExtra("range", 0);
                this.measurementUnit = intent.getStringExtra("measurementUnit");
                this.sortOrder = intent.getStringExtra("sortVideo");
            }

            progressDialog = new ProgressDialog(this);
            AppUtils.showProgress(progressDialog,this.getString(R.string.global_searching));

            // Passes the current coordinates, which are the constructor defaults unless the
            // location branch replaced them.
            new LoadVideosTask().execute(this.latitude, this.longitude);
        } else {
            setContentView(R.layout.no_online);
            backNoOnlineButton = (ImageButton)findViewById(R.id.btnBackNoOnline);
            backNoOnlineButton.setOnClickListener(this);
        }
    }


    @Override
    public void onDestroy(){
        // adView is null on the offline path, which never looks it up.
        if (adView != null) {
            adView.removeAllViews();
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

}
