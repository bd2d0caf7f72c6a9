/*
 * Opens the watch-later store; it adds nothing to VideoDatabase, so its rows are read and written
 * with the shared static helpers.
 */
package com.software.dsp.youtubevideomap.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The videos kept to watch later ("watchLater").
 */
public class WatchLaterDatabase extends VideoDatabase {

    public WatchLaterDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
