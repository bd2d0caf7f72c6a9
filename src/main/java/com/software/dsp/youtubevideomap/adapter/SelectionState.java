/*
 * Keeps two flag arrays per list, one for favourites and one for watch-later, each indexed by row
 * position. It also offers static lookups of the video ids held in the favourite and watch-later
 * stores.
 */
package com.software.dsp.youtubevideomap.adapter;

import android.content.Context;

import com.software.dsp.youtubevideomap.database.FavoritesDatabase;
import com.software.dsp.youtubevideomap.database.VideoDatabase;
import com.software.dsp.youtubevideomap.database.WatchLaterDatabase;
import com.software.dsp.youtubevideomap.model.VideoItem;

import java.util.ArrayList;

/**
 * The favourite and watch-later marks of a list's rows, by position.
 */
public class SelectionState {

    /**
     * These start empty rather than null, so reads before a setter see zero rows.
     */
    private boolean[] favoriteSelection = new boolean[0];
    private boolean[] watchLaterSelection = new boolean[0];

    public boolean[] getFavoriteSelection() {
        return favoriteSelection;
    }

    public void setFavoriteSelection(boolean[] favoriteSelection) {
        // Keeps the caller's array itself, so writes through the getter's result change this
        // state, as FavoritesFragment2 does.
        this.favoriteSelection = favoriteSelection;
    }

    public boolean[] getWatchLaterSelection() {
        return watchLaterSelection;
    }

    public void setWatchLaterSelection(boolean[] watchLaterSelection) {
        this.watchLaterSelection = watchLaterSelection;
    }

    public static ArrayList<String> getFavoriteIds(Context context) {
        return videoIds(new FavoritesDatabase(context, "favorite", null, 1));
    }

    public static ArrayList<String> getWatchLaterIds(Context context) {
        return videoIds(new WatchLaterDatabase(context, "watchLater", null, 1));
    }

    private static ArrayList<String> videoIds(VideoDatabase store) {
        ArrayList<String> ids = new ArrayList<>();
        // Ids come newest first, and the store is closed once read, so each call opens it anew.
        for (VideoItem video : VideoDatabase.getVideos(store.getReadableDatabase())) {
            ids.add(video.getVideoId());
        }
        store.close();
        return ids;
    }
}
