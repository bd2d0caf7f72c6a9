/*
 * Backs a list view of videos whose rows show title, channel, date and a Picasso-loaded thumbnail,
 * plus favorite, watch-later, play and detail buttons. The SelectionState passed in supplies two
 * boolean arrays indexed by list position, and getView draws the toggle icons from them. The
 * toggle clicks write into those arrays along with the matching SQLite table, and both arrays must
 * be at least as long as the video list. The play button, thumbnail or any text records the video
 * in a recent-items table and then opens the YouTube standalone player.
 */
package com.software.dsp.youtubevideomap.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.software.dsp.youtubevideomap.R;
import com.software.dsp.youtubevideomap.SeeVideoActivity;
import com.software.dsp.youtubevideomap.database.FavoritesDatabase;
import com.software.dsp.youtubevideomap.database.LastQueriesDatabase;
import com.software.dsp.youtubevideomap.database.WatchLaterDatabase;
import com.software.dsp.youtubevideomap.model.VideoItem;

import java.util.ArrayList;

public class VideoListAdapter extends ArrayAdapter {

    private Context context;
    private ArrayList<VideoItem> videos;
    private SelectionState favoriteFlags;
    private Activity activity;

    /**
     * These view fields hold only the last bound row's views and are overwritten on every getView,
     * so the click handlers rely on the captured position instead.
     */
    private ImageButton favButton;
    private ImageButton watchLaterButton;
    private ImageButton playButton;
    private ImageButton detailButton;
    private ImageView thumbnailView;
    private TextView titleView;
    private TextView dateView;
    private TextView channelView;

    public VideoListAdapter(Context context, ArrayList<VideoItem> values, SelectionState favoriteFlags, Activity activity) {
        super(context, R.layout.list_view_adapter, values);
        this.context = context;
        this.videos = values;
        this.favoriteFlags = favoriteFlags;
        this.activity = activity;
    }

    /**
     * Opens the recent-items database, stores this video through insertLimited and closes the
     * handle before the player intent is started.
     */
    private void playVideo(final int position) {
        SQLiteDatabase lastQueriesDb = new LastQueriesDatabase(this.activity, "LastQueriesC",
                null, 1).getWritableDatabase();
        LastQueriesDatabase.insertLimited(lastQueriesDb, videos.get(position).getTitle(),
                videos.get(position).getVideoId(), videos.get(position).getDate(), videos.get(position).getChannel(),
                videos.get(position).getImageUrl());
        lastQueriesDb.close();
        // Starts at 0 ms with autoplay on and lightbox mode off, so the player opens full screen.
        Intent intent = YouTubeStandalonePlayer.createVideoIntent(this.activity, AppConstants.apiKey,
                videos.get(position).getVideoId(), 0, true, false);
        this.activity.startActivity(intent);
    }

    public VideoItem getVideo(int position) {
        return videos.get(position);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return getVideo(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View rowView, final ViewGroup parent) {
        // reuse views
        if (rowView == null) {
            // Inflated only when no recycled row was passed in.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.list_view_adapter, null);
        }

        // set title, channel, date and thumbnail
        final TextView title = (TextView) rowView.findViewById(R.id.lstTextTitle);
        final TextView channelTitle = (TextView) rowView.findViewById(R.id.lstTextChannel);
        final TextView date = (TextView) rowView.findViewById(R.id.lstTextDate);
        final ImageView image = (ImageView) rowView.findViewById(R.id.lstImageView);
        title.setText(videos.get(position).getTitle());
        channelTitle.setText(videos.get(position).getChannel());
        date.setText(videos.get(position).getDate());
        // Loads asynchronously, and Picasso drops any pending request for the same ImageView, so a
        // recycled row does not end up with an earlier row's thumbnail.
        Picasso.with(context).load(this.videos.get(position).getImageUrl()).into(image);

        favButton = (ImageButton) rowView.findViewById(R.id.btnAddFavVideo);
        // The icon comes from the flag array, not the database, so scrolling runs no queries, but
        // the array must have an entry at this position.
        favButton.setImageResource(this.favoriteFlags.getFavoriteSelection()[position] ? R.drawable.ic_fav : R.drawable.ic_no_fav);
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap opens its own handle to the "favorite" database at version 1 and closes
                // it at the end.
                SQLiteDatabase favDb = new FavoritesDatabase(activity, "favorite",
                        null, 1).getWritableDatabase();
                // Here isBlank is true only for null, since any object that is not a string or
                // character gives false.
                if (!AppUtils.isBlank(favDb)) {
                    // The lookup decides the toggle. With no matching row the video is inserted
                    // and flagged, and with one or more, deleteByVideoId is called and the flag
                    // cleared, so two taps add and then remove.
                    Cursor cursor = FavoritesDatabase.findByVideoId(favDb, videos.get(position).getVideoId());
                    // v is the clicked button, and findViewById returns the view itself when its
                    // id matches, so button is v.
                    ImageButton button = (ImageButton) v.findViewById(R.id.btnAddFavVideo);
                    if (cursor.getCount() < 1) {
                        String videoTitle = videos.get(position).getTitle();
                        String videoChannelTitle = videos.get(position).getChannel();
                        FavoritesDatabase.insert(favDb, videoTitle, videos.get(position).getVideoId(), videos.get(position).getDate(),
                                videoChannelTitle, videos.get(position).getImageUrl());
                        button.setImageResource(R.drawable.ic_fav);
                        // Writing the flag keeps the icon right when this row is rebound after
                        // scrolling.
                        favoriteFlags.getFavoriteSelection()[position] = true;
                    } else {
                        FavoritesDatabase.deleteByVideoId(favDb, videos.get(position).getVideoId());
                        button.setImageResource(R.drawable.ic_no_fav);
                        favoriteFlags.getFavoriteSelection()[position] = false;
                    }
                    // Cursor and handle are closed in both branches.
                    cursor.close();
                    favDb.close();
                }
            }
        });

        watchLaterButton = (ImageButton) rowView.findViewById(R.id.btnWatchLater);
        watchLaterButton.setImageResource(this.favoriteFlags.getWatchLaterSelection()[position] ? R.drawable.ic_watch_later : R.drawable.ic_no_watch_later);
        watchLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as favorites, against the "watchLater" database and the second flag
                // array.
                SQLiteDatabase watchLaterDb = new WatchLaterDatabase(activity, "watchLater",
                        null, 1).getWritableDatabase();
                if (!AppUtils.isBlank(watchLaterDb)) {
                    Cursor cursor = WatchLaterDatabase.findByVideoId(watchLaterDb, videos.get(position).getVideoId());
                    ImageButton button = (ImageButton) v.findViewById(R.id.btnWatchLater);
                    if (cursor.getCount() < 1) {
                        String videoTitle = videos.get(position).getTitle();
                        String videoChannelTitle = videos.get(position).getChannel();
                        WatchLaterDatabase.insert(watchLaterDb, videoTitle, videos.get(position).getVideoId(), videos.get(position).getDate(),
                                videoChannelTitle, videos.get(position).getImageUrl());
                        button.setImageResource(R.drawable.ic_watch_later);
                        favoriteFlags.getWatchLaterSelection()[position] = true;
                    } else {
                        WatchLaterDatabase.deleteByVideoId(watchLaterDb, videos.get(position).getVideoId());
                        button.setImageResource(R.drawable.ic_no_watch_later);
                        favoriteFlags.getWatchLaterSelection()[position] = false;
                    }
                    cursor.close();
                    watchLaterDb.close();
                }
            }
        });

        this.playButton = (ImageButton) rowView.findViewById(R.id.btnPlayVideo);
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playVideo(position);
            }
        });

        this.detailButton = (ImageButton) rowView.findViewById(R.id.btnVideoDetail);
        this.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen receives the five video fields as extras and is started for
                // result with request code 0.
                Intent intent = new Intent(activity, SeeVideoActivity.class);
                intent.putExtra("title", videos.get(position).getTitle());
                intent.putExtra("channel", videos.get(position).getChannel());
                intent.putExtra("idVideo", videos.get(position).getVideoId());
                intent.putExtra("date", videos.get(position).getDate());
                intent.putExtra("urlImage", videos.get(position).getImageUrl());
                activity.startActivityForResult(intent, 0);
            }
        });

        // Same view as the thumbnail loaded above, so tapping the thumbnail or any of the three
        // text fields plays the video too.
        this.thumbnailView = (ImageView) rowView.findViewById(R.id.lstImageView);
        this.thumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playVideo(position);
            }
        });
        this.titleView = (TextView) rowView.findViewById(R.id.lstTextTitle);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playVideo(position);
            }
        });
        this.dateView = (TextView) rowView.findViewById(R.id.lstTextDate);
        this.dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playVideo(position);
            }
        });
        this.channelView = (TextView) rowView.findViewById(R.id.lstTextChannel);
        this.channelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playVideo(position);
            }
        });

        return rowView;
    }

}
