/*
 * Keeps the recently watched videos in a VideoDatabase and trims it to the newest LIMIT rows on
 * each insert through insertLimited.
 */
package com.software.dsp.youtubevideomap.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.software.dsp.youtubevideomap.model.VideoItem;

import java.util.ArrayList;

/**
 * The last watched videos ("LastQueriesC"), at most LIMIT of them.
 */
public class LastQueriesDatabase extends VideoDatabase {

    public static final int LIMIT = 20;

    public LastQueriesDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * The watched videos, the last watched first.
     */
    public static ArrayList<VideoItem> getLastQueries(SQLiteDatabase db) {
        return getVideos(db);
    }

    /**
     * Records the video as the last watched and drops the oldest rows beyond LIMIT.
     */
    public static void insertLimited(SQLiteDatabase db, String title, String videoId, String date, String channel,
                                     String imageUrl) {
        insert(db, title, videoId, date, channel, imageUrl);
        // Keeps the LIMIT rows with the highest _id, which AUTOINCREMENT makes the newest; with
        // ids 1 to 21, the row with id 1 goes. A video watched twice takes two rows, since insert
        // checks nothing.
        db.delete(TABLE, "_id NOT IN (SELECT _id FROM " + TABLE + " ORDER BY _id DESC LIMIT ?)",
                new String[] {String.valueOf(LIMIT)});
    }
}
