/*
 * Lists the user's favourite videos, read from a local SQLite store, or shows a no-results layout
 * when there are none. onCreate creates a SelectionState. onCreateView reads the favourites
 * synchronously each time the view is built. It marks every row as a favourite, marks the rows
 * whose video id is in the watch-later list, and hands the list and both flag arrays to a
 * VideoListAdapter. The host activity must implement FavoritesListener, which onAttach enforces.
 */
package com.software.dsp.youtubevideomap;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.software.dsp.youtubevideomap.adapter.SelectionState;
import com.software.dsp.youtubevideomap.adapter.VideoListAdapter;
import com.software.dsp.youtubevideomap.database.FavoritesDatabase;
import com.software.dsp.youtubevideomap.model.VideoItem;

import java.util.ArrayList;
import java.util.Arrays;

public class FavoritesFragment extends android.support.v4.app.Fragment {

    private String param1Value;
    private String param2Value;
    private FavoritesListener listener;

    /**
     * Replaced by a fresh query result on each onCreateView, so the list reflects the store at the
     * time the view is built.
     */
    private ArrayList<VideoItem> favorites;
    private ListView favoritesListView;
    VideoListAdapter favoritesAdapter;
    private FavoritesFragment fragment;
    /**
     * Per-row favourite and watch-later flags passed to the adapter. Its arrays are rebuilt on
     * every onCreateView to match the number of favourites.
     */
    SelectionState selection;
    AdView adView;

    public FavoritesFragment() {
        favorites = new ArrayList<>();
    }

    /**
     * Reloads favourites from the "favorite" store each time the view is built, replacing the
     * list. fragment and selection come from onCreate, which must run first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Opens the database named "favorite" at version 1 on the main thread, before any layout
        // is chosen.
        FavoritesDatabase fDatabase = new FavoritesDatabase(fragment.getActivity(),"favorite",null,1);
        SQLiteDatabase sqLiteDatabase = fDatabase.getWritableDatabase();
        favorites = FavoritesDatabase.getFavorites(sqLiteDatabase);

        View layout;

        // With an empty store, no ad is loaded and no selection arrays are built.
        if(favorites.isEmpty()){
            layout = inflater.inflate(R.layout.fragment_no_results, container, false);
        } else {
            layout = inflater.inflate(R.layout.fragment_favorites, container, false);
            adView = (AdView)layout.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            favoritesListView = (ListView) layout.findViewById(R.id.lstVideosListView);
            int numVideos = favorites.size();
            // Every entry is set true below, since each row here comes from the favourites store.
            selection.setFavoriteSelection(new boolean[numVideos]);
            Arrays.fill(selection.getFavoriteSelection(), Boolean.TRUE);
            ArrayList<String> watchLaterIds = SelectionState.getWatchLaterIds(fragment.getActivity());
            selection.setWatchLaterSelection(new boolean[numVideos]);
            // Row i is flagged when its video id is in the watch-later list. For example, with 3
            // favourites and only the second in watch later, the array becomes {false, true,
            // false}.
            for (int i = 0; i < favorites.size(); i++) {
                selection.getWatchLaterSelection()[i] = watchLaterIds.contains(favorites.get(i).getVideoId());
            }
            // Row i of the adapter matches favorites.get(i) and index i of both selection arrays.
            favoritesAdapter = new VideoListAdapter(fragment.getContext(), favorites, selection, fragment.getActivity());
            favoritesListView.setAdapter(favoritesAdapter);
        }
        return layout;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement FavoritesListener fails with a
        // RuntimeException.
        if (context instanceof FavoritesListener) {
            listener = (FavoritesListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    /**
     * Sets fragment and selection, which onCreateView uses.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1Value = getArguments().getString("param1");
            param2Value = getArguments().getString("param2");
        }
        fragment = this;
        selection = new SelectionState();
    }

    /**
     * Has no methods; onAttach only requires the host activity to implement it.
     */
    public interface FavoritesListener {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

}
