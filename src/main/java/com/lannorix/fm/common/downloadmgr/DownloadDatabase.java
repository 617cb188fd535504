/*
 * Keeps the download queue in a local SQLite database, with one table of track rows holding each
 * download's state and byte count and one table of album rows that tracks point to by album id. A
 * single process-wide helper is shared, and each data method opens one static writable connection
 * on first use and reuses it afterwards. Saves update first and insert only when no row matched,
 * keyed on the id column, so repeated saves of a track or album rewrite one row. loadTasks
 * rebuilds DownloadTask objects from the track rows in insertion order, joining each to its album
 * row, while the other methods change state, byte counts or delete rows.
 */
package com.lannorix.fm.common.downloadmgr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.mapper.AlbumMapper;
import com.lannorix.fm.mapper.TrackMapper;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.TrackFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadDatabase extends SQLiteOpenHelper {
    private static final String TAG = DownloadDatabase.class.getSimpleName();
    /**
     * Static connection shared through the helper, opened lazily by the data methods and kept
     * open; each method's null check relies on it starting null.
     */
    private static SQLiteDatabase writableDb = null;
    private static final String DATABASE_NAME = "lannorix_download";
    /**
     * onUpgrade walks every step from the stored version up to this number, so raising it needs a
     * matching case below.
     */
    private static final int DATABASE_VERSION = 2;
    private static DownloadDatabase instance = null;
    private DownloadDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Double-checked lazy creation under the class lock; the helper is built with the object from
     * LannoRixApplication.getInstance() as its context.
     */
    public static DownloadDatabase getInstance() {
        if (null == instance) {
            synchronized (DownloadDatabase.class) {
                if (null == instance) {
                    instance = new DownloadDatabase(LannoRixApplication.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * 首次被创建调用
     * 
     * @param db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // A new database replays every upgrade step from version 0, so version 1 creates both
        // tables and version 2 adds displayorder, and creation and upgrade share one path.
        onUpgrade(db, 0, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All steps run in one transaction; if any statement throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back the whole upgrade.
        db.beginTransaction();
        try {
            // Example: upgrading from 1 to 2 runs only the version 2 ALTER TABLE, while creating
            // from 0 runs version 1 and then version 2.
            for (int version = oldVersion + 1; version <= newVersion; version++) {
                switch (version) {
                    case 1:
                        // _id is the local autoincrement key that gives load order, while id holds
                        // the track's own id used by every lookup and album_id links to
                        // table_download_group.id.
                        db.execSQL("CREATE TABLE IF NOT EXISTS table_download_item"
                                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, "
                                + "album_id INTEGER, title VARCHAR,"
                                + "file_size_16 LONG,file_size_32 LONG,new_status INTEGER,"
                                + "play_times INTEGER,local_url VARCHAR," + "seconds LONG,listen_url VARCHAR,"
                                + "download_url VARCHAR,collected INTEGER,"
                                + "download_status INTEGER,haddown_size LONG,download_id LONG "
                                + ");");
                        db.execSQL("CREATE TABLE IF NOT EXISTS table_download_group"
                                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER,"
                                + " title VARCHAR,info VARCHAR,hots INTEGER," + "thum_image VARCHAR,share_image_url VARCHAR,"
                                + "upload_by VARCHAR,localImageUrl VARCHAR,download_count INTEGER "
                                + ");");
                        break;
                    // Adds displayorder to an existing track table; it runs once per database
                    // because the stored version moves past 2 afterwards.
                    case 2:
                        StringBuilder sqlBuilder = new StringBuilder();
                        sqlBuilder.append("ALTER TABLE ");
                        sqlBuilder.append("table_download_item");
                        sqlBuilder.append(" ADD COLUMN ");
                        sqlBuilder.append("displayorder");
                        sqlBuilder.append(" ");
                        sqlBuilder.append("INTEGER");
                        db.execSQL(sqlBuilder.toString());
                        break;
                    case 3:
                        break;
                    default:
                        Log.e(TAG, "Error: Unsupport DatabaseVersion");
                    }
                // Records each step's version as it completes; inside the transaction it is rolled
                // back together with the schema changes on failure.
                db.setVersion(version);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Callers store the returned connection in the static writableDb.
     */
    private synchronized SQLiteDatabase openWritableDatabase() {
        return getWritableDatabase();
    }

    /**
     * Persists a task's track with its current state code and downloaded bytes, plus its album;
     * returns false for a null task or no connection, otherwise true unless the track insert
     * returns -1.
     */
    public synchronized final boolean saveTask(DownloadTask task) {
        boolean result = false;
        if (null == task) {
            return result;
        }
        if (null == writableDb) {
            writableDb = openWritableDatabase();
        }
        if (null == writableDb) {
            return result;
        }
        Track track = task.getTrack();
        Album album = task.getAlbum();
        // Album id and title are copied onto the track before TrackMapper.toValues so the track
        // row carries its album_id.
        if (track != null && album != null) {
            track.setAlbumId(album.getId());
            track.setAlbumTitle(album.getTitle());
        }
        new StringBuilder("addToLibrary album == ").append(album);
        ContentValues dbValues = TrackMapper.toValues(track);
        dbValues.put("download_status", task.getState().code);// 下载状态
        dbValues.put("haddown_size", task.getDownloadedBytes());// 已下载大小
        track.setAlbumId(album.getId());
        track.setAlbumTitle(album.getTitle());
        ContentValues ab_values = AlbumMapper.toValues(album);
        new StringBuilder("addToLibrary albumvalues.size() == ").append(ab_values.size());
        String ab_whereClause = "id=?";
        // The album row is matched by the track's album id, which equals album.getId() after the
        // copy above.
        String[] ab_whereArgs = { track.getAlbumId() + "" };
        long a_row_count = writableDb.update("table_download_group", ab_values, ab_whereClause, ab_whereArgs);
        new StringBuilder("addToLibrary albumwhereArgs == ").append(track.getAlbumId()).append("  a_row_count = ")
                .append(a_row_count);
        // update returns the count of changed rows; 0 means no album with this id exists yet, so
        // it is inserted, and the insert result does not affect the return value.
        if (a_row_count == 0) {
            writableDb.insert("table_download_group", null, ab_values);
        }

        String whereClause = "id=?";
        String[] whereArgs = { track.getId() + "" };
        // Same upsert for the track; row_count ends as the updated count or the new _id, and is -1
        // only when the insert fails. Example: an existing row gives 1 and true, a new track gives
        // its new _id such as 7 and true.
        long row_count = writableDb.update("table_download_item", dbValues, whereClause, whereArgs);
        if (row_count == 0) {
            row_count = writableDb.insert("table_download_item", null, dbValues);
        }
        result = row_count != -1;
        return result;
    }

    /**
     * 保存或更新音频及专辑到数据库，下载状态为等待
     * 
     * @param track
     * @param album
     */
    final synchronized boolean saveTrackAndAlbum(Track track, Album album) {
        // Same upsert as saveTask, but the state is forced to WAITING and haddown_size is not
        // written, so an updated row keeps its stored byte count.
        boolean result = false;
        if (null == writableDb) {
            writableDb = openWritableDatabase();
        }
        if (null == writableDb) {
            return result;
        }
        if (track != null && album != null) {
            track.setAlbumId(album.getId());
            track.setAlbumTitle(album.getTitle());
        }
        new StringBuilder("addToLibrary album == ").append(album);
        ContentValues dbValues = TrackMapper.toValues(track);
        dbValues.put("download_status", DownloadTask.TaskState.WAITING.code);// 下载状态
        track.setAlbumId(album.getId());
        track.setAlbumTitle(album.getTitle());
        ContentValues ab_values = AlbumMapper.toValues(album);
        new StringBuilder("addToLibrary albumvalues.size() == ").append(ab_values.size());
        String ab_whereClause = "id=?";
        String[] ab_whereArgs = { track.getAlbumId() + "" };
        long a_row_count = writableDb.update("table_download_group", ab_values, ab_whereClause, ab_whereArgs);
        new StringBuilder("addToLibrary albumwhereArgs == ").append(track.getAlbumId()).append("  a_row_count = ")
                .append(a_row_count);
        if (a_row_count == 0) {
            writableDb.insert("table_download_group", null, ab_values);
        }

        String whereClause = "id=?";
        String[] whereArgs = { track.getId() + "" };
        long row_count = writableDb.update("table_download_item", dbValues, whereClause, whereArgs);
        if (row_count == 0) {
            row_count = writableDb.insert("table_download_item", null, dbValues);
        }
        result = row_count != -1;
        return result;
    }

    /**
     * 更新音频下载状态
     * 
     * @param track
     * @param status
     */
    final synchronized void updateTrackStatus(Track track, int status) {
        if (null == writableDb) {
            writableDb = openWritableDatabase();
        }
        if (null == writableDb) {
            return;
        }
        // Only download_status is written; every other column keeps its value.
        ContentValues dbValues = new ContentValues();
        dbValues.put("download_status", status);
        String whereClause = "id=?";
        String[] whereArgs = { track.getId() + "" };
        long row_count = writableDb.update("table_download_item", dbValues, whereClause, whereArgs);
        // Zero rows means no track with this id was saved before; the row is not created here,
        // only the warning is logged.
        if (row_count == 0) {
            Log.w(TAG, "Failed to update table_download_item");
        }

       
        new StringBuilder("download_status  status ").append(status).append("updated ok..");
    }

    /**
     * 获取待恢复的下载任务
     * 
     * @return
     */
    final synchronized ArrayList<DownloadTask> loadTasks() {
        // Returns an empty list when the connection cannot be opened or the table has no rows.
        ArrayList<DownloadTask> result = new ArrayList<DownloadTask>();
        if (null == writableDb) {
            writableDb = openWritableDatabase();
        }
        if (null == writableDb) {
            return result;
        }
        // Ordered by _id, so tasks return in the order their rows were first inserted; later
        // updates keep the same _id.
        Cursor cursor = writableDb.query("table_download_item", null, null, null, null, null, "_id");

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                int album_id = cursor.getInt(cursor.getColumnIndex("album_id"));
                long haddown_size = cursor.getLong(cursor.getColumnIndex("haddown_size"));
                int download_status = cursor.getInt(cursor.getColumnIndex("download_status"));

                // If no album row matches album_id, the task gets this Album with its default
                // fields.
                Album album = new Album();

                String whereClause = "id=?";
                String[] whereArgs = { String.valueOf(album_id) };
                // One extra query per track row; this inner cursor is closed before the next row
                // is read.
                Cursor ablum_cursor = writableDb.query("table_download_group", null, whereClause, whereArgs, null, null,
                        null);
                if (ablum_cursor.moveToFirst()) {
                    album.setId(ablum_cursor.getInt(ablum_cursor.getColumnIndex("id")));
                    album.setTitle(ablum_cursor.getString(ablum_cursor.getColumnIndex("title")));
                    album.setDescription(ablum_cursor.getString(ablum_cursor.getColumnIndex("info")));
                    album.setSubscribeCount(ablum_cursor.getInt(ablum_cursor.getColumnIndex("hots")));
                    album.setImageUrl(ablum_cursor.getString(ablum_cursor.getColumnIndex("thum_image")));
                    album.setShareImageUrl(ablum_cursor.getString(ablum_cursor.getColumnIndex("share_image_url")));
                    // Album type is set to 1 for every loaded album, and the track gets the same
                    // value below.
                    album.setAlbumType(1);
                }

                ablum_cursor.close();
                Track track = TrackMapper.fromCursor(cursor);
                track.setAlbumTitle(album.getTitle());
                track.setAlbumType(1);
                // When the stored local path is empty, TrackFiles.findLocalFile is tried; if it
                // finds nothing, the path is set to an empty string.
                if (StringUtil.isEmpty(track.getTrackLocalUrl())) {
                    File trackFile = TrackFiles.findLocalFile(track);
                    if (trackFile != null) {
                        track.setTrackLocalUrl(trackFile.getAbsolutePath());
                    } else {
                        track.setTrackLocalUrl("");
                    }
                }
                DownloadTask task = new DownloadTask(track, album, null);
                // The download URL comes from getTrackUrl32kbits through StringUtil.asString.
                task.setUrl(StringUtil.asString(track.getTrackUrl32kbits()));
                // The stored haddown_size becomes the resume offset, and the stored state code is
                // turned back into a TaskState.
                task.setResumeOffset(haddown_size);
                task.setState(DownloadTask.TaskState.fromCode(download_status));
                result.add(task);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return result;
    }

    /**
     * 暂停下载任务并保存已下载大小
     */
    final synchronized void pauseAllTasks(List<DownloadTask> tasks) {
        if (null == writableDb) {
            writableDb = openWritableDatabase();
        }
        if (null == writableDb) {
            return;
        }

        // Returns before opening a transaction when there is nothing to pause.
        if (tasks == null) {
            return;
        }

        // All byte-count updates share one transaction, so they are committed together or not at
        // all.
        writableDb.beginTransaction();
        try {

            // The loop runs over a copy of tasks rather than the caller's list itself.
            ArrayList<DownloadTask> tasksToDelete = new ArrayList<DownloadTask>();
            tasksToDelete.addAll(tasks);
            for (DownloadTask task : tasksToDelete) {

                if (task != null) {
                    // PAUSE is set on the in-memory task only; updateTaskDownloadedSize writes
                    // haddown_size but not download_status.
                    task.setState(DownloadTask.TaskState.PAUSE);
                    updateTaskDownloadedSize(task);
                }
            }
            tasksToDelete.clear();
            writableDb.setTransactionSuccessful();
        } finally {
            writableDb.endTransaction();
        }
    }

    /**
     * 更新下载任务大小
     */
    private synchronized void updateTaskDownloadedSize(DownloadTask task) {
        // Called from pauseAllTasks while holding the same lock and transaction; Java monitors are
        // reentrant, so the nested synchronized call does not block.
        if (null == writableDb) {
            writableDb = openWritableDatabase();
        }
        if (null == writableDb) {
            return;
        }
        if (null == task) {
            return;
        }
        Track track = task.getTrack();
        if (null == track) {
            return;
        }
        String whereClause = "id=?";
        String[] whereArgs = { String.valueOf(track.getId()) };
        ContentValues values = new ContentValues();
        // Only the byte count is written, matched by the track's id; a missing row is silently
        // skipped.
        values.put("haddown_size", task.getDownloadedBytes());
        writableDb.update("table_download_item", values, whereClause, whereArgs);
    }

    /**
     * 删除已下载的音频
     * 
     * @param album_id
     */
    final synchronized void deleteFinishedByAlbum(int album_id) {
        if (null == writableDb) {
            writableDb = openWritableDatabase();
        }
        if (null == writableDb) {
            return;
        }
        // Deletes only this album's tracks whose state equals the DONE code; unfinished tracks and
        // the album row stay.
        String whereClause = "album_id=? and download_status=?";
        String[] whereArgs = { String.valueOf(album_id), DownloadTask.TaskState.DONE.code + "" };
        writableDb.delete("table_download_item", whereClause, whereArgs);

    }

    /**
     * 删除音频
     * 
     * @param track_id
     */
    final synchronized void deleteTrackById(int track_id) {
        if (null == writableDb) {
            writableDb = openWritableDatabase();
        }
        if (null == writableDb) {
            return;
        }
        // Removes the track row only; its album row in table_download_group is left in place.
        String whereClause = "id=?";
        String[] whereArgs = { String.valueOf(track_id) };
        writableDb.delete("table_download_item", whereClause, whereArgs);

    }

    @Override
    protected void finalize() {
        // Closes the shared static connection when the garbage collector finalizes this helper.
        writableDb.close();
    }

}
