/*
 * Gives each store one SQLite table of videos, plus static helpers that act on an open database:
 * insert, look up or delete by videoId, and read all rows into VideoItems. Callers get the
 * SQLiteDatabase from a helper instance and pass it in, so these helpers never open or close it.
 */
package com.software.dsp.youtubevideomap.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.software.dsp.youtubevideomap.model.VideoItem;

import java.util.ArrayList;

/**
 * A store of videos: a database of its own, named by the caller, with one table. The favourite,
 * watch-later and last-watched stores are all of this kind.
 */
public class VideoDatabase extends SQLiteOpenHelper {

    static final String TABLE = "videos";

    public VideoDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses an _id, so _id order is insertion order, which getVideos and
        // the trim in LastQueriesDatabase rely on.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, videoId TEXT NOT NULL,"
                + " title TEXT, date TEXT, channel TEXT, imageUrl TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static Cursor findByVideoId(SQLiteDatabase db, String videoId) {
        // Returns an open cursor over every row with this id; the caller must close it.
        return db.query(TABLE, null, "videoId = ?", new String[] {videoId}, null, null, null);
    }

    public static void insert(SQLiteDatabase db, String title, String videoId, String date, String channel,
                              String imageUrl) {
        ContentValues values = new ContentValues();
        values.put("videoId", videoId);
        values.put("title", title);
        values.put("date", date);
        values.put("channel", channel);
        values.put("imageUrl", imageUrl);
        // There is no uniqueness on videoId, so inserting the same video again adds another row.
        db.insert(TABLE, null, values);
    }

    public static void deleteByVideoId(SQLiteDatabase db, String videoId) {
        // Removes every row with this id, duplicates included.
        db.delete(TABLE, "videoId = ?", new String[] {videoId});
    }

    /**
     * The stored videos, the newest first.
     */
    public static ArrayList<VideoItem> getVideos(SQLiteDatabase db) {
        ArrayList<VideoItem> videos = new ArrayList<>();
        Cursor cursor = db.query(TABLE, null, null, null, null, null, "_id DESC");
        while (cursor.moveToNext()) {
            // getColumnIndexOrThrow throws if a column is missing; null column values become null
            // fields.
            videos.add(new VideoItem(cursor.getString(cursor.getColumnIndexOrThrow("title")),
                    cursor.getString(cursor.getColumnIndexOrThrow("videoId")),
                    cursor.getString(cursor.getColumnIndexOrThrow("date")),
                    cursor.getString(cursor.getColumnIndexOrThrow("channel")),
                    cursor.getString(cursor.getColumnIndexOrThrow("imageUrl"))));
        }
        cursor.close();
        return videos;
    }
}
