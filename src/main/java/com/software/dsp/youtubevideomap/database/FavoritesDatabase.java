/*
 * Opens the favourites store, a VideoDatabase under the caller's name; getFavorites returns all
 * its rows newest first, the same as getVideos.
 */
package com.software.dsp.youtubevideomap.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.software.dsp.youtubevideomap.model.VideoItem;

import java.util.ArrayList;

/**
 * The favourite videos ("favorite").
 */
public class FavoritesDatabase extends VideoDatabase {

    public FavoritesDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static ArrayList<VideoItem> getFavorites(SQLiteDatabase db) {
        return getVideos(db);
    }
}
