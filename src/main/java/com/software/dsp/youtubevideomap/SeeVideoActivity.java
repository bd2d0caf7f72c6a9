package com.software.dsp.youtubevideomap;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.software.dsp.youtubevideomap.adapter.AppConstants;
import com.software.dsp.youtubevideomap.adapter.AppUtils;
import com.software.dsp.youtubevideomap.database.LastQueriesDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the video details passed in the intent, loads its statistics in the background and opens
 * the player when the thumbnail is tapped.
 */
public class SeeVideoActivity extends Activity implements View.OnClickListener {

	private String videoId, channelId, date, title, urlImage;
	private Integer viewCount, likeCount, dislikeCount;

	private boolean isOnline = true;
	private Activity activity;
	private Button copyUrlButton;
	private ImageButton backButton, shareButton, backNoOnlineButton;
	private TextView titleValue, dateValue, channelValue;
	private TextView titleLabel, dateLabel, channelLabel;
	private TextView viewsValue, likesValue, dislikesValue;
	private ImageView viewsLabel, likesLabel, dislikesLabel;
	private ImageView thumbnailView;
	private SharedPreferences prefs;

	AdView adView;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// Both permissions must be granted and the network available. Otherwise the offline layout
		// is shown, only its back button is bound, and every other view field stays null.
		if ((ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED) &&
			(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED)) {
			isOnline = AppUtils.isNetworkAvailable(this);
		} else {
			isOnline =  false;
		}

		if(isOnline) {

			setContentView(R.layout.activity_see_video_layout);

			adView = (AdView)findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

			this.prefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
			this.activity = this;

			backButton = (ImageButton) findViewById(R.id.btnBackVideo);
			backButton.setOnClickListener(this);

			shareButton = (ImageButton) findViewById(R.id.btnShareVideo);
			shareButton.setOnClickListener(this);

			copyUrlButton = (Button) findViewById(R.id.btnCopyUrlVideoDetail);
			copyUrlButton.setOnClickListener(this);

			titleValue = (TextView) findViewById(R.id.valVideoTitle);
			dateValue = (TextView) findViewById(R.id.valVideoDate);
			channelValue = (TextView) findViewById(R.id.valVideoChannel);

			titleLabel = (TextView) findViewById(R.id.lblVideoTitle);
			dateLabel = (TextView) findViewById(R.id.lblVideoDate);
			channelLabel = (TextView) findViewById(R.id.lblVideoChannel);

			Intent intent = getIntent();

			videoId = intent.getStringExtra("idVideo");
			channelId = intent.getStringExtra("channel");
			date = intent.getStringExtra("date");
			title = intent.getStringExtra("title");
			urlImage = intent.getStringExtra("urlImage");

			thumbnailView = (ImageView) findViewById(R.id.imageVideo);

			Picasso.with(getBaseContext()).load(urlImage).into(thumbnailView);

			thumbnailView.setOnClickListener(this);

			titleValue.setText(title);
			dateValue.setText(date);
			channelValue.setText(channelId);

			// Starting the task before the stats views are looked up still works. onPostExecute is
			// posted to the main thread and cannot run until onCreate returns, by which time those
			// fields are assigned.
			VideoStatsTask task = new VideoStatsTask();
			task.execute(videoId);

			viewsValue = (TextView) findViewById(R.id.valVideoViews);
			viewsLabel = (ImageView) findViewById(R.id.lblVideoViews);

			// Stats stay hidden until the task finishes. They are revealed even when the fetch
			// failed.
			viewsValue.setVisibility(View.INVISIBLE);
			viewsLabel.setVisibility(View.INVISIBLE);

			likesValue = (TextView) findViewById(R.id.valVideoLikes);
			likesLabel = (ImageView) findViewById(R.id.lblVideoLikes);

			likesValue.setVisibility(View.INVISIBLE);
			likesLabel.setVisibility(View.INVISIBLE);

			dislikesValue = (TextView) findViewById(R.id.valVideoDisLikes);
			dislikesLabel = (ImageView) findViewById(R.id.lblVideoDisLikes);

			dislikesValue.setVisibility(View.INVISIBLE);
			dislikesLabel.setVisibility(View.INVISIBLE);

		} else {

			setContentView(R.layout.no_online);

			backNoOnlineButton = (ImageButton) findViewById(R.id.btnBackNoOnline);
			backNoOnlineButton.setOnClickListener(this);
		}
	}

	/**
	 * Records the video in the "LastQueriesC" database before starting the intent. apiKey is read
	 * at tap time, so it is whatever ConfigFetchTask has stored by then.
	 */
	public void openVideo(){
		LastQueriesDatabase database = new LastQueriesDatabase(
				activity,"LastQueriesC", null, 1);
		SQLiteDatabase db = database.getWritableDatabase();
		LastQueriesDatabase.insertLimited(
				db,
				title,
				videoId,
				date,
				channelId,
				urlImage
		);
		db.close();

		Intent intent = com.google.android.youtube.player.YouTubeStandalonePlayer.createVideoIntent(activity, com.software.dsp.youtubevideomap.adapter.AppConstants.apiKey,
				videoId, 0, true, false);
		activity.startActivity(intent);
	}

	private void showStats(){

		viewsLabel.setVisibility(View.VISIBLE);
		viewsValue.setVisibility(View.VISIBLE);
		// Shows "0" when AppUtils.isBlank reports the count blank, for example when loadStats
		// never assigned it.
		viewsValue.setText(AppUtils.isBlank(viewCount) ? "0" : viewCount.toString());

		likesLabel.setVisibility(View.VISIBLE);
		likesValue.setVisibility(View.VISIBLE);
		likesValue.setText(AppUtils.isBlank(likeCount) ? "0" : likeCount.toString());

		dislikesLabel.setVisibility(View.VISIBLE);
		dislikesValue.setVisibility(View.VISIBLE);
		dislikesValue.setText(AppUtils.isBlank(dislikeCount) ? "0" : dislikeCount.toString());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBackVideo:
			case R.id.btnBackNoOnline:
				finish();
				break;
			case R.id.btnShareVideo:
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
				// Share and copy both build the watch URL from videoId alone.
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://www.youtube.com/watch?v=" + videoId);
				startActivity(Intent.createChooser(shareIntent, getString(R.string.global_share)));
				break;
			case R.id.btnCopyUrlVideoDetail:
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText(title, "https://www.youtube.com/watch?v=" + videoId);
				clipboard.setPrimaryClip(clip);
				Toast.makeText(this, getString(R.string.global_video_url_copied), Toast.LENGTH_SHORT).show();
				break;
			case R.id.imageVideo:
				openVideo();
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed()
	{
		finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle b){
		super.onSaveInstanceState(b);
	}

	@Override
	public void onDestroy(){

		// adView is null when the offline layout was shown.
		if(this.adView != null){
			adView.removeAllViews();
			adView.destroy();
		}

		super.onDestroy();

	}

	private class VideoStatsTask extends AsyncTask<String, String, String> {

		/**
		 * Reads one char at a time until -1. The BufferedReader passed in keeps this from hitting
		 * the stream per character.
		 */
		private String readAll(Reader rd) throws IOException {
			StringBuilder sb = new StringBuilder();
			int cp;
			while ((cp = rd.read()) != -1) {
				sb.append((char) cp);
			}
			return sb.toString();
		}

		private JSONObject fetchJson(String url) throws IOException, JSONException {
			InputStream is = new URL(url).openStream();
			try {
				BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
				String jsonText = readAll(rd);
				JSONObject json = new JSONObject(jsonText);
				return json;
			} finally {
				// Runs even when parsing throws, so the connection stream is always closed.
				is.close();
			}
		}

		/**
		 * Each item overwrites the three counts, so with several items the last one wins. An empty
		 * "items" array leaves all three null.
		 */
		protected String loadStats(String... params) {
			String videoId = params[0];

			try {
				String url = AppConstants.apiUrl + "videos?part=statistics&id=" + videoId + "&key=" + AppConstants.apiKey;
				JSONObject jsonResult = fetchJson(url);

				if (jsonResult != null) {
					JSONArray jsonArray = jsonResult.getJSONArray("items");

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject videoObject = jsonArray.getJSONObject(i);
						JSONObject statObject = videoObject.getJSONObject("statistics");

						// Any exception, such as a missing "dislikeCount", is swallowed. Counts
						// assigned before the failing key keep their values, e.g. views set but
						// likes and dislikes shown as "0".
						viewCount = statObject.getInt("viewCount");
						likeCount = statObject.getInt("likeCount");
						dislikeCount = statObject.getInt("dislikeCount");

					}
				}

			} catch (Exception e) {
			}

			return null;
		}

		protected void onStatsLoaded(String result) {
			super.onPostExecute(result);

			// Runs on the main thread after doInBackground finishes, so the counts written there
			// are visible here.
			showStats();
		}

		@Override
		protected String doInBackground(String... strings) {
			return loadStats(strings);
		}

		@Override
		protected void onPostExecute(String s) {
			onStatsLoaded(s);
		}
	}

}
