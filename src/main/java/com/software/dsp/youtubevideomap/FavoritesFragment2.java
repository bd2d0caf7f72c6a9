/*
 * Builds the watch-later list screen. It reads every stored watch-later video and shows a
 * no-results layout when there are none; otherwise it loads a banner ad and fills a list through
 * VideoListAdapter. A SelectionState carries one favourite flag and one watch-later flag per row,
 * indexed by the row's position in the video list. Both arrays must therefore be sized and filled
 * in the same order as that list.
 */
package com.software.dsp.youtubevideomap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.software.dsp.youtubevideomap.adapter.SelectionState;
import com.software.dsp.youtubevideomap.adapter.VideoListAdapter;
import com.software.dsp.youtubevideomap.database.WatchLaterDatabase;
import com.software.dsp.youtubevideomap.model.VideoItem;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the videos kept to watch later with their favourite and watch-later marks.
 */
public class FavoritesFragment2 extends android.support.v4.app.Fragment {

    public interface OnFragmentInteractionListener {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rows come newest first, as getVideos orders them, and this order fixes the index of each
        // flag below.
        ArrayList<VideoItem> videos = WatchLaterDatabase.getVideos(
                new WatchLaterDatabase(getActivity(), "watchLater", null, 1).getWritableDatabase());
        if (videos.isEmpty()) {
            return inflater.inflate(R.layout.fragment_no_results, container, false);
        }
        View layout = inflater.inflate(R.layout.fragment_favorites, container, false);
        ((AdView) layout.findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());

        // Every row comes from the watch-later store, so each watch-later flag is true.
        SelectionState selection = new SelectionState();
        selection.setWatchLaterSelection(new boolean[videos.size()]);
        Arrays.fill(selection.getWatchLaterSelection(), true);
        ArrayList<String> favoriteIds = SelectionState.getFavoriteIds(getActivity());
        selection.setFavoriteSelection(new boolean[videos.size()]);
        for (int i = 0; i < videos.size(); i++) {
            // Example: favourite ids [b] and videos [a, b, c] give favourite flags [false, true,
            // false].
            selection.getFavoriteSelection()[i] = favoriteIds.contains(videos.get(i).getVideoId());
        }
        ((ListView) layout.findViewById(R.id.lstVideosListView)).setAdapter(
                new VideoListAdapter(getContext(), videos, selection, getActivity()));
        return layout;
    }
}
