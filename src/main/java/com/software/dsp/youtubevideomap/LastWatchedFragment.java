/*
 * Lists videos read from the "LastQueriesC" SQLite database and marks each one as favorite or
 * watch-later by matching its id against the saved ids that SelectionState returns. With no stored
 * videos it inflates a no-results layout instead, with no ad and no list. onCreate must run first,
 * because it sets selfFragment and creates the SelectionState that onCreateView uses. The host
 * activity must implement LastWatchedListener, or onAttach throws.
 */
package com.software.dsp.youtubevideomap;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.software.dsp.youtubevideomap.database.LastQueriesDatabase;
import com.software.dsp.youtubevideomap.model.VideoItem;
import com.software.dsp.youtubevideomap.adapter.SelectionState;
import com.software.dsp.youtubevideomap.adapter.VideoListAdapter;

import java.util.ArrayList;

public class LastWatchedFragment extends Fragment
{
    private String mParam1;
    private String mParam2;

    private LastWatchedListener listener;
    /**
     * Refers to this same object and is assigned in onCreate; onCreateView dereferences it, so it
     * depends on onCreate having run.
     */
    private LastWatchedFragment selfFragment;
    private ArrayList<VideoItem> videos = new ArrayList<>();
    private ListView listView;
    VideoListAdapter adapter;

    AdView adView;
    SelectionState selectionState;

    public LastWatchedFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view;
        // Opens version 1 of the "LastQueriesC" database again on every view creation, so the list
        // reflects the stored rows at that moment.
        LastQueriesDatabase usdbh = new LastQueriesDatabase(selfFragment.getActivity(), "LastQueriesC", null, 1);
        SQLiteDatabase db = usdbh.getWritableDatabase();
        videos = LastQueriesDatabase.getLastQueries(db);

        if (videos.isEmpty())
        {
            view = inflater.inflate(R.layout.fragment_no_results, container, false);
        }
        else
        {
            view = inflater.inflate(R.layout.fragment_last_watched, container, false);

            // Cargamos la publicidad
            adView = (AdView) view.findViewById(R.id.adView);
            final AdRequest adRequestBanner = new AdRequest.Builder().build();
            adView.loadAd(adRequestBanner);

            listView = (ListView) view.findViewById(R.id.lstVideosListView);

            int size = videos.size();
            ArrayList<String> favoritesIds = selectionState.getFavoriteIds(selfFragment.getActivity());
            // New arrays sized to the list, so entry i of each array matches videos.get(i).
            selectionState.setFavoriteSelection(new boolean[size]);

            ArrayList<String> watchLaterIds = selectionState.getWatchLaterIds(selfFragment.getActivity());
            selectionState.setWatchLaterSelection(new boolean[size]);

            // Example: with three videos where only the second id is among the favorites, the
            // favorite selection becomes {false, true, false}.
            for (int i = 0; i < videos.size(); i++)
            {
                selectionState.getFavoriteSelection()[i] = favoritesIds.contains(videos.get(i).getVideoId());
                selectionState.getWatchLaterSelection()[i] = watchLaterIds.contains(videos.get(i).getVideoId());
            }

            // The adapter receives the same SelectionState whose arrays were just filled.
            adapter = new VideoListAdapter(selfFragment.getContext(), videos, selectionState, selfFragment.getActivity());
            listView.setAdapter(adapter);
        }
        return view;
    }

    public interface LastWatchedListener { }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof LastWatchedListener)
        {
            listener = (LastWatchedListener) context;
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
        // "param1" and "param2" are read only when arguments are present; otherwise both stay
        // null.
        if (getArguments() != null)
        {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
        selfFragment = this;
        selectionState = new SelectionState();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        listener = null;
    }
}
