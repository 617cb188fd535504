/*
 * Keeps the play history, a per-album sort choice and a log of listen events in a local SQLite
 * database named "lannorix_db", at schema version 9. A lazily created singleton owns a
 * DatabaseHelper whose onUpgrade builds the schema step by step. onCreate runs every step from 0,
 * and onDowngrade drops the three tables and rebuilds them. Every instance method is synchronized
 * on the singleton and opens the writable database through getDatabase. History rows are upserted
 * per track and user, hidden by the is_delete soft delete, and turned back into Track objects by
 * TrackMapper.fromHistoryCursor.
 */
package com.lannorix.fm.business.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.mapper.TrackMapper;
import com.lannorix.fm.module.Play.TimeUtil;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;
import java.util.List;

public final class HistoryStore
{
  private static HistoryStore instance;
  private LannoRixApplication application;
  private DatabaseHelper helper;

  private HistoryStore()
  {
    this.application = LannoRixApplication.getInstance();
    // Built from the application context, which outlives any single screen.
    this.helper = new DatabaseHelper(LannoRixApplication.getInstance());
  }

  public static HistoryStore getInstance()
  {
    if (instance == null)
      instance = new HistoryStore();
    return instance;
  }

  /**
   * Opening the writable database also runs onCreate or onUpgrade on first open. Any failure,
   * including an Error, is swallowed and null is returned; saveTrack and addListenLog skip their
   * write on null.
   */
  private synchronized SQLiteDatabase getDatabase()
  {
    SQLiteDatabase db = null;
    if (this.helper != null)
    {
      try
      {
        db = this.helper.getWritableDatabase();
      }
      catch (Exception e)
      {
        // the caller gets null
      }
      catch (Throwable e)
      {
        // the caller gets null
      }
    }
    return db;
  }

  /**
   * Upserts one history row: it updates the row matching both the track id and its user id, and
   * inserts only if none matched. For example, saving track 42 for user 7 updates the existing
   * (42, 7) row, while the same track for user 8 gets a row of its own. A null track writes
   * nothing.
   */
  public final synchronized void saveTrack(Track track)
  {
    SQLiteDatabase db = getDatabase();
    ContentValues values = new ContentValues();
    ContentValues trackValues = new ContentValues();
    if (track != null)
    {
      trackValues.putAll(TrackMapper.toValues(track));
      // No schema step creates a local_url column in table_history, so the mapper's value is
      // dropped before writing.
      trackValues.remove("local_url");
      trackValues.put("album_image_url", track.getImageUrl());
      trackValues.put("listen_time", Long.valueOf(track.getListenTime()));
      trackValues.put("album_title", track.getAlbumTitle());
      trackValues.put("album_type", Integer.valueOf(track.getAlbumType()));
      trackValues.put("history_seconds", Long.valueOf(track.getHistorySeconds()));
      trackValues.put("u_id", Long.valueOf(track.getUserId()));
      // Each save clears is_delete and stamps last_play_time with the current time, so replaying a
      // soft-deleted track makes it visible again.
      trackValues.put("is_delete", Boolean.valueOf(false));
      trackValues.put("last_play_time", Long.valueOf(System.currentTimeMillis()));
    }
    values.putAll(trackValues);
    values.put("status", Integer.valueOf(1));
    if ((db != null) && (track != null) && (db.update("table_history", values, "id=?and u_id=?", new String[] { "" + track.getId(), "" + track.getUserId() }) == 0))
      db.insert("table_history", null, values);
    // The connection is closed after every save, and the next call reopens it through getDatabase.
    if (db != null)
      db.close();
  }

  public final synchronized Track getLastTrack()
  {
    Track track;
    // Picks the newest row by listen_time, limited to one row, and returns null when the table is
    // empty.
    Cursor cursor = getDatabase().query("table_history", null, null, null, null, null, "listen_time DESC", "1");
    if ((cursor != null) && (cursor.moveToFirst()))
      track = TrackMapper.fromHistoryCursor(cursor);
    else
      track = null;
    if (cursor != null)
      cursor.close();
    return track;
  }

  public final synchronized Track getTrackById(int id)
  {
    Track track = null;
    SQLiteDatabase db = getDatabase();
    String[] args = new String[] { String.valueOf(id) };
    Cursor cursor = null;
    try
    {
      // Matches on id only, so if several users have rows for the track, the first row the query
      // yields is returned. Failures are printed and give null.
      cursor = db.query("table_history", null, "id=?", args, null, null, null, null);
      if ((cursor != null) && (cursor.getCount() > 0) && (cursor.moveToFirst()))
        track = TrackMapper.fromHistoryCursor(cursor);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    return track;
  }

  public final synchronized List<Track> getAlbumTracks(int albumId)
  {
    ArrayList<Track> tracks = new ArrayList<Track>();
    String[] args = new String[] { String.valueOf(albumId), "1" };
    // Returns the album's rows with status 1, newest listen first. is_delete is not part of this
    // filter.
    Cursor cursor = getDatabase().query("table_history", null, "album_id=? and status=?", args, null, null, "listen_time DESC", null);
    if (cursor != null)
    {
      cursor.moveToFirst();
      while (!cursor.isAfterLast())
      {
        tracks.add(TrackMapper.fromHistoryCursor(cursor));
        cursor.moveToNext();
      }
    }
    if (cursor != null)
      cursor.close();
    return tracks;
  }

  public final synchronized List<Track> getPlayedAlbumTracks(int albumId)
  {
    ArrayList<Track> tracks = new ArrayList<Track>();
    SQLiteDatabase db = getDatabase();
    String[] args = new String[] { String.valueOf(albumId) };
    Cursor cursor = db.query("table_history", null, "album_id=?", args, null, null, "listen_time DESC", null);
    if (cursor != null)
    {
      cursor.moveToFirst();
      while (!cursor.isAfterLast())
      {
        Track track = TrackMapper.fromHistoryCursor(cursor);
        // Unlike getAlbumTracks, this ignores status and keeps only rows whose last_play_time
        // TimeUtil.isWithinWeek accepts.
        if (TimeUtil.isWithinWeek(cursor.getLong(cursor.getColumnIndex("last_play_time"))))
          tracks.add(track);
        cursor.moveToNext();
      }
    }
    if (cursor != null)
      cursor.close();
    return tracks;
  }

  public final synchronized List<Track> getUndeletedTracks()
  {
    ArrayList<Track> tracks = new ArrayList<Track>();
    Cursor cursor = getDatabase().query("table_history", null, null, null, null, null, "listen_time DESC", null);
    new StringBuilder("query").append(cursor.getCount());
    if (cursor != null)
    {
      cursor.moveToFirst();
      while (!cursor.isAfterLast())
      {
        Track track = TrackMapper.fromHistoryCursor(cursor);
        // Reads every row and filters in Java, skipping only rows whose is_delete is exactly 1.
        if (cursor.getInt(cursor.getColumnIndex("is_delete")) != 1)
          tracks.add(track);
        cursor.moveToNext();
      }
    }
    if (cursor != null)
      cursor.close();
    return tracks;
  }

  public final synchronized Track getLatestAlbumTrack(int albumId)
  {
    Track track = null;
    String[] args = new String[] { String.valueOf(albumId) };
    SQLiteDatabase db = getDatabase();
    Cursor cursor = null;
    try
    {
      // Returns the latest listened row of the album regardless of status, deletion or user, and
      // null when the album has no rows.
      cursor = db.query("table_history", null, "album_id=?", args, null, null, "listen_time DESC", "1");
      if ((cursor != null) && (cursor.moveToFirst()))
        track = TrackMapper.fromHistoryCursor(cursor);
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    return track;
  }

  public final synchronized boolean setAlbumSort(int albumId, int sort)
  {
    boolean updated = false;
    SQLiteDatabase db = getDatabase();
    ContentValues values = new ContentValues();
    values.put("sort", Integer.valueOf(sort));
    String[] args = new String[] { String.valueOf(albumId) };
    // Only updates an existing table_sort_album row and returns false when there is none.
    // getAlbumSort creates that row on first lookup, so it must have run for the album before a
    // new sort can be stored.
    int count = db.update("table_sort_album", values, "album_id=?", args);
    if (count > 0)
      updated = true;
    return updated;
  }

  public final synchronized int getAlbumSort(int albumId)
  {
    int sort;
    SQLiteDatabase db = getDatabase();
    Cursor cursor = db.query("table_sort_album", null, "album_id=?", new String[] { String.valueOf(albumId) }, null, null, null, "1");
    if ((cursor != null) && (cursor.moveToFirst()))
    {
      sort = cursor.getInt(cursor.getColumnIndex("sort"));
    }
    else
    {
      // first lookup for this album: store the default sort
      ContentValues values = new ContentValues();
      values.put("album_id", Integer.valueOf(albumId));
      // The string "0" goes into an INTEGER column, and SQLite's type affinity stores it as the
      // integer 0.
      values.put("sort", "0");
      db.insert("table_sort_album", null, values);
      sort = 0;
    }
    if (cursor != null)
      cursor.close();
    return sort;
  }

  public final synchronized boolean markTracksDeleted(ArrayList<Integer> ids)
  {
    boolean deleted;
    // An empty list returns false without opening the database, and a null list throws here.
    if (ids.size() <= 0)
    {
      deleted = false;
    }
    else
    {
      SQLiteDatabase db = getDatabase();
      int count = 0;
      for (Integer id : ids)
      {
        ContentValues values = new ContentValues();
        values.put("is_delete", Integer.valueOf(1));
        // Sets is_delete to 1 on every row with this id, across all users. The result is true if
        // at least one row changed.
        count += db.update("table_history", values, "id=?", new String[] { String.valueOf(id) });
      }
      deleted = count > 0;
    }
    return deleted;
  }

  /**
   * Appends one log row with the action encoded by ListenAction.toCode: START is 1, END is 2 and
   * null is 0.
   */
  public final synchronized void addListenLog(int trackId, ListenAction action, long actionTime, long historyTime)
  {
    SQLiteDatabase db = getDatabase();
    ContentValues values = new ContentValues();
    values.put("track_id", Integer.valueOf(trackId));
    values.put("log_type", Integer.valueOf(ListenAction.toCode(action)));
    values.put("log_action_time", Long.valueOf(actionTime));
    values.put("log_history_time", Long.valueOf(historyTime));
    if (db != null)
      db.insert("table_listen_log", null, values);
  }

  public final synchronized ArrayList<Track> getListenLogs()
  {
    ArrayList<Track> tracks = new ArrayList<Track>();
    // Reads at most 100 log rows in no set order. Track is reused as the carrier: track_id goes to
    // id, log_type to the history state, the action time to the listen time, and log_history_time
    // to the history seconds.
    Cursor cursor = getDatabase().query("table_listen_log", null, null, null, null, null, null, "100");
    if (cursor != null)
    {
      cursor.moveToFirst();
      while (!cursor.isAfterLast())
      {
        Track track = new Track();
        track.setId(cursor.getInt(cursor.getColumnIndex("track_id")));
        track.setHistroyState(cursor.getInt(cursor.getColumnIndex("log_type")));
        track.setListenTime(cursor.getLong(cursor.getColumnIndex("log_action_time")));
        track.setHistorySeconds(cursor.getLong(cursor.getColumnIndex("log_history_time")));
        tracks.add(track);
        cursor.moveToNext();
      }
      cursor.close();
    }
    return tracks;
  }

  public final synchronized void deleteListenLogs(ArrayList<Track> tracks)
  {
    if ((tracks != null) && (!tracks.isEmpty()))
    {
      SQLiteDatabase db = getDatabase();
      for (Track track : tracks)
      {
        if (track != null)
          db.delete("table_listen_log", "track_id = ?", new String[] { String.valueOf(track.getId()) });
      }
    }
  }

  /**
   * Maps listen events to the integers stored in log_type.
   */
  public static enum ListenAction
  {
    START(1),
    END(2);

    private int code;

    private ListenAction(int code)
    {
      this.code = code;
    }

    public static int toCode(ListenAction action)
    {
      if (action == null)
        return 0;
      return action.code;
    }
  }

  private final class DatabaseHelper extends SQLiteOpenHelper
  {
    public DatabaseHelper(Context context)
    {
      // Version 9 must match the last case in onUpgrade. Raising it without adding a new case only
      // reaches the default branch, which logs an error and still stamps the version.
      super(context, "lannorix_db", null, 9);
    }

    @Override
    public final void onCreate(SQLiteDatabase db)
    {
      // A fresh database runs every upgrade step from 1 to 9, so creating and upgrading share one
      // schema path.
      onUpgrade(db, 0, 9);
    }

    // applies every schema step after oldVersion up to newVersion
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
      // All steps from oldVersion + 1 to newVersion run in one transaction, each followed by
      // setVersion. For example, upgrading from 6 creates table_listen_log (7), adds
      // log_history_time (8), then adds is_delete and last_play_time (9). An exception outside
      // addColumn rolls back every step.
      db.beginTransaction();
      int version = oldVersion + 1;
      try
      {
        for (; version <= newVersion; version++)
        {
          switch (version)
          {
          case 1:
            db.execSQL("CREATE TABLE IF NOT EXISTS table_history(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, album_title INTEGER, listen_time  LONG, album_id INTEGER, title VARCHAR, file_size_16 LONG, file_size_32 LONG, new_status INTEGER, play_times INTEGER, seconds LONG, listen_url VARCHAR,download_url VARCHAR,album_type INTEGER, collected INTEGER );");
            break;
          case 2:
            addColumn(db, "table_history", "displayorder", "INTEGER");
            break;
          case 3:
            addColumn(db, "table_history", "history_seconds", "LONG");
            addColumn(db, "table_history", "album_image_url", "VARCHAR");
            break;
          case 4:
            addColumn(db, "table_history", "u_id", "LONG");
            addColumn(db, "table_history", "playtimes", "INTEGER");
            addColumn(db, "table_history", "status", "INTEGER");
            addColumn(db, "table_history", "uploadtime", "LONG");
            break;
          case 5:
            // Version 5 has no schema change.
            break;
          case 6:
            db.execSQL("CREATE TABLE IF NOT EXISTS table_sort_album( _id INTEGER PRIMARY KEY AUTOINCREMENT, album_id INTEGER ,sort INTEGER  );");
            break;
          case 7:
            db.execSQL("CREATE TABLE IF NOT EXISTS table_listen_log( _id INTEGER PRIMARY KEY AUTOINCREMENT, track_id INTEGER ,log_type INTEGER ,log_action_time LONG  );");
            break;
          case 8:
            addColumn(db, "table_listen_log", "log_history_time", "LONG");
            break;
          case 9:
            addColumn(db, "table_history", "is_delete", "INTEGER");
            addColumn(db, "table_history", "last_play_time", "LONG");
            break;
          default:
            Log.e("DatabaseHelper", "Error: Unsupport DatabaseVersion");
            break;
          }
          db.setVersion(version);
        }
        db.setTransactionSuccessful();
      }
      finally
      {
        db.endTransaction();
      }
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
      new StringBuilder("old").append(oldVersion).append("new").append(newVersion);
      // A downgrade discards all history, sort and log data before rebuilding the current schema.
      db.execSQL("DROP TABLE IF EXISTS table_history");
      db.execSQL("DROP TABLE IF EXISTS table_sort_album");
      db.execSQL("DROP TABLE IF EXISTS table_listen_log");
      onCreate(db);
    }

    /**
     * SQLiteException is caught and printed, so adding a column that already exists does not abort
     * the surrounding upgrade transaction.
     */
    private void addColumn(SQLiteDatabase db, String table, String column, String type)
    {
      try
      {
        db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type);
      }
      catch (SQLiteException e)
      {
        e.printStackTrace();
      }
    }
  }
}
