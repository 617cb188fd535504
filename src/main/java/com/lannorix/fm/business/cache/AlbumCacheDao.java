/*
 * Caches albums in a local SQLite table keyed by album id plus title, treating a missing title as
 * an empty string. saveAlbum calls findAlbum first to choose between insert and update. On update
 * it carries over the stored is_showed flag via getShowed, so re-saving an album does not reset
 * it, while updateShowed changes only that flag. toContentValues and toAlbum map rows to and from
 * Album objects. onCreate and onUpgrade both build the schema through upgradeFrom, so a new
 * install and an upgraded one end with the same columns.
 */
package com.lannorix.fm.business.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.lannorix.lib.api2.model.Album;

/**
 * 本地专辑存储
 */
public final class AlbumCacheDao extends SQLiteOpenHelper {
    private static final int DB_VERSION_1 = 1;
    private static final int DB_VERSION_2 = 2;
    /**
     * Version passed to SQLiteOpenHelper; raising it makes onUpgrade replay every step after the
     * stored version.
     */
    private static final int CURRENT_DB_VERSION = DB_VERSION_2;

    private static final String DATABASE_NAME = "db_cache_album";
    private static final String TABLE_NAME = "table_cache_album";

    /**
     * Album id from the API, separate from the table's autoincrement _id primary key, so the
     * schema itself does not stop two rows sharing an id and title.
     */
    private static final String COL_ALBUM_ID = "id";
    private static final String COL_ALBUM_TITLE = "title";
    private static final String COL_ALBUM_COVER_URL = "image_url";
    private static final String COL_PLAY_TIMES = "play_times";
    private static final String COL_IS_LOCAL_ALBUM = "is_local_album";
    /**
     * Added by the version 2 step of upgradeFrom rather than by the CREATE TABLE statement.
     */
    private static final String COL_IS_SHOWED = "is_showed";

    public AlbumCacheDao(Context context) {
        super(context, DATABASE_NAME, null, CURRENT_DB_VERSION);
    }

    /**
     * 缓存专辑信息
     */
    public boolean saveAlbum(Album album) {
        boolean result = false;

        // A null album returns false without opening the database.
        if (album != null) {
            SQLiteDatabase db = null;

            db = getWritableDatabase();
            // The lookup and the insert or update run in one transaction; if any step throws,
            // setTransactionSuccessful is skipped, so endTransaction rolls back and false is
            // returned.
            db.beginTransaction();

            try {
                // Uses the same id-and-title key as updateAlbum, so an album with an empty title
                // matches rows stored with a NULL title.
                Album oldAlbum = findAlbum(album.getId(), album.getTitle());
                if (oldAlbum == null) {
                    // New rows start with is_showed 0. insert returns the new row id, or -1 on
                    // failure, hence the test for a positive value.
                    int resultID = (int) db.insert(TABLE_NAME, "", toContentValues(album, 0));
                    if (resultID <= 0) {
                        result = false;
                    } else {
                        result = true;
                    }
                } else {
                    // Passing the current is_showed keeps the flag across updates. Only an update
                    // touching exactly one row counts as success: two duplicate rows for the same
                    // key give a count of 2 and a false result.
                    int resultID = updateAlbum(album, getShowed(album.getId(), album.getTitle()));
                    if (resultID == 1) {
                        result = true;
                    } else {
                        result = false;
                    }
                }

                db.setTransactionSuccessful();
            } catch (Exception e) {
                result = false;
            } finally {
                db.endTransaction();
            }
        }

        return result;
    }

    /**
     * Overwrites the rows matching id and title, with a NULL title compared as empty, and returns
     * the affected row count, or -1 for a null album. Columns left out by toContentValues, such as
     * an empty title or cover URL, keep their stored values.
     */
    private int updateAlbum(Album album, int showed) {

        int resultID = -1;

        SQLiteDatabase db = null;

        db = getWritableDatabase();

        if (album != null) {

            String[] args = new String[]{album.getId() + "", TextUtils.isEmpty(album.getTitle()) ? "" : album.getTitle()};
            StringBuilder sb = new StringBuilder();
            sb.append(COL_ALBUM_ID).append(" = ?  ");
            sb.append("and").append(" ifnull(").append(COL_ALBUM_TITLE).append(", '') = ? ");

            resultID = db.update(TABLE_NAME, toContentValues(album, showed), sb.toString(), args);
        }
        return resultID;
    }

    /**
     * Sets only is_showed and matches by id alone, so every row with that id changes whatever its
     * title. Returns true when at least one row was updated, and false for a null album or no
     * match.
     */
    public boolean updateShowed(Album album, int showed) {
        int resultCount = 0;
        boolean result = false;
        if (album != null) {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(COL_IS_SHOWED, showed);
            resultCount = db.update(TABLE_NAME, cv, COL_ALBUM_ID + "=?", new String[]{album.getId() + ""});

            if (resultCount > 0) {
                result = true;
            } else {
                result = false;
            }
        }

        return result;
    }


    /**
     * Returns is_showed of the first row matching id and title, or 0 when no row matches.
     */
    public int getShowed(long albumId, String albumTitle) {
        SQLiteDatabase db = getReadableDatabase();
        int result = 0;
        if (com.h.a.a.a.e.a(albumTitle)) {
            albumTitle = "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("select ").append(" * ").append(" from")
                .append(" ").append(TABLE_NAME);
        sb.append(" where ").append(COL_ALBUM_ID).append(" = ? ");
        // ifnull maps stored NULL titles to '', which is what an insert with an empty title
        // leaves, so such rows are found with an empty argument.
        sb.append(" and ifnull(").append(COL_ALBUM_TITLE).append(", '') = ? ");
        String[] selectionArgs = new String[]{
                String.valueOf(albumId), albumTitle
        };
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(sb.toString(), selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex(COL_IS_SHOWED));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Runs the same query as getShowed but builds an Album from the first matching row; returns
     * null when nothing matches, which saveAlbum uses to decide on an insert.
     */
    public Album findAlbum(long albumId, String albumTitle) {
        SQLiteDatabase db = getReadableDatabase();
        Album result = null;
        if (com.h.a.a.a.e.a(albumTitle)) {
            albumTitle = "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("select ").append(" * ").append(" from")
                .append(" ").append(TABLE_NAME);
        sb.append(" where ").append(COL_ALBUM_ID).append(" = ? ");
        sb.append(" and ifnull(").append(COL_ALBUM_TITLE).append(", '') = ? ");
        String[] selectionArgs = new String[]{
                String.valueOf(albumId),
                albumTitle
        };
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(sb.toString(), selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                result = new Album();
                result = toAlbum(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }


    /**
     * Reads the cursor's current row; a null or exhausted cursor yields a blank Album rather than
     * null. Id and play count are stored as long but narrowed to int here, is_local_album becomes
     * true only for the value 1, and is_showed is not copied.
     */
    private Album toAlbum(Cursor cursor) {
        Album album = new Album();
        if (cursor == null || cursor.isAfterLast()) {
            return album;
        }
        album = new Album();
        album.setId((int) cursor.getLong(cursor.getColumnIndex(COL_ALBUM_ID)));
        album.setPlayTimes((int) cursor.getLong(cursor.getColumnIndex(COL_PLAY_TIMES)));
        album.setTitle(cursor.getString(cursor.getColumnIndex(COL_ALBUM_TITLE)));
        album.setImageUrl(cursor.getString(cursor.getColumnIndex(COL_ALBUM_COVER_URL)));
        int isLocal = cursor.getInt(cursor.getColumnIndex(COL_IS_LOCAL_ALBUM));
        if (isLocal == 1) {
            album.setLocalData(true);
        } else {
            album.setLocalData(false);
        }
        return album;
    }


    /**
     * 转化成ContentValues
     */
    private static ContentValues toContentValues(Album album, int showed) {
        ContentValues cv = new ContentValues();
        cv.put(COL_ALBUM_ID, album.getId());
        if (!TextUtils.isEmpty(album.getTitle())) {
            cv.put(COL_ALBUM_TITLE, album.getTitle());
        }
        if (!TextUtils.isEmpty(album.getImageUrl())) {
            cv.put(COL_ALBUM_COVER_URL, album.getImageUrl());
        }

        cv.put(COL_PLAY_TIMES, album.getPlayTimes());
        if (album.isLocalData()) {
            cv.put(COL_IS_LOCAL_ALBUM, 1);
        } else {
            cv.put(COL_IS_LOCAL_ALBUM, 0);
        }
        cv.put(COL_IS_SHOWED, showed);
        return cv;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs every step from 0 up to version 2, so a fresh database gets the table and then the
        // is_showed column.
        upgradeFrom(db, 0, DB_VERSION_2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        upgradeFrom(db, oldVersion, newVersion);

    }

    /**
     * 从某版本升级
     */
    private void upgradeFrom(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Applies each version step after oldVersion in order inside one transaction, recording
        // the version after every step; upgrading from 1 to 2 runs only the ALTER TABLE.
        db.beginTransaction();

        try {
            for (int i = oldVersion + 1; i <= newVersion; ++i) {
                switch (i) {
                    case DB_VERSION_1:
                        String createTableAlbumsSql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                                + COL_ALBUM_ID + " LONG, "
                                + COL_ALBUM_TITLE + " VARCHAR, "
                                + COL_ALBUM_COVER_URL + " VARCHAR, "
                                + COL_PLAY_TIMES + " LONG, "
                                + COL_IS_LOCAL_ALBUM + " INTEGER  "
                                + ");";
                        db.execSQL(createTableAlbumsSql);
                        break;
                    case DB_VERSION_2:
                        // A failing ALTER, for example when the column already exists, is caught
                        // and printed so the loop still reaches setVersion and the migration
                        // commits.
                        try {
                            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COL_IS_SHOWED + " INTEGER");
                        } catch (SQLiteException e) {
                            e.printStackTrace();
                        }
                        break;
                    // A version with no step is logged but still recorded by setVersion.
                    default:
                        Log.e("AlbumDao", "Error: Unsupport DatabaseVersion");
                        break;
                }
                db.setVersion(i);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }
}
