package com.lannorix.fm.business.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lannorix.fm.mapper.TrackMapper;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;

/**
 * 本地专辑节目列表缓存: the track list of each cached album (key: album id and title), in the
 * columns TrackMapper writes and reads. CacheManager restores the last played album from it.
 */
public final class TrackCacheHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "db_cache_track";
    private static final String TABLE_NAME = "table_cache_track";
    private static final String WHERE_ALBUM = "album_id = ? and album_title = ?";

    public TrackCacheHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, album_id INTEGER, album_title VARCHAR, "
                + "title VARCHAR, file_size_16 LONG, file_size_32 LONG, new_status INTEGER, play_times INTEGER, "
                + "seconds LONG, listen_url VARCHAR, download_url VARCHAR, collected INTEGER, "
                + "displayorder INTEGER, local_url VARCHAR);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String[] albumArgs(long albumId, String albumTitle) {
        return new String[]{String.valueOf(albumId), albumTitle == null ? "" : albumTitle};
    }

    /**
     * The cached tracks of the album in their saved order; an empty list when none are cached.
     */
    public ArrayList<Track> loadTracks(long albumId, String albumTitle) {
        ArrayList<Track> tracks = new ArrayList<Track>();
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(TABLE_NAME, null, WHERE_ALBUM,
                    albumArgs(albumId, albumTitle), null, null, "_id");
            while (cursor.moveToNext()) {
                Track track = TrackMapper.fromCursor(cursor);
                track.setAlbumTitle(cursor.getString(cursor.getColumnIndex("album_title")));
                tracks.add(track);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tracks;
    }

    /**
     * Replaces the cached list of the album the tracks are stamped with (CacheManager stamps each
     * with the album's id and title). An empty list saves nothing and returns false.
     */
    public boolean saveTracks(ArrayList<Track> tracks) {
        if (tracks == null || tracks.isEmpty()) {
            return false;
        }
        Track first = tracks.get(0);
        SQLiteDatabase db = getWritableDatabase();
        boolean result = true;
        db.beginTransaction();
        try {
            db.delete(TABLE_NAME, WHERE_ALBUM, albumArgs(first.getAlbumId(), first.getAlbumTitle()));
            for (Track track : tracks) {
                ContentValues values = TrackMapper.toValues(track);
                values.put("album_title", track.getAlbumTitle() == null ? "" : track.getAlbumTitle());
                result &= db.insert(TABLE_NAME, null, values) > 0;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            result = false;
        } finally {
            db.endTransaction();
        }
        return result;
    }

    /**
     * 清理掉指定专辑的节目列表. True when rows were deleted.
     */
    public boolean deleteTracks(long albumId, String albumTitle) {
        return getWritableDatabase().delete(TABLE_NAME, WHERE_ALBUM, albumArgs(albumId, albumTitle)) > 0;
    }
}
