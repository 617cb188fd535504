/*
 * Opens the download SQLite database in the download directory, upgrades its schema to version 2,
 * and rebuilds the saved download queue from its rows. The constructor opens the file and migrates
 * it. getDownloadTasks reopens and migrates again if reset has closed the database.
 * MigrationFactory links the migration for the target version to one for each older version the
 * file still lacks. Each migration runs its linked step before its own SQL, so steps apply from
 * oldest to newest, and all of them act on the outer database field.
 */
package com.lannorix.fm.common.downloadmgr;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.mapper.TrackMapper;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.TrackFiles;

import java.io.File;
import java.util.ArrayList;

/**
 * 下载数据库管理
 */
public final class DownloadDatabaseManager {
	private static String TAG = "DownloadDatabase";
	private static DownloadDatabaseManager instance;
	private SQLiteDatabase database;
	private String dbPath;
	
	private DownloadDatabaseManager(String dbPath) {
		this.dbPath = dbPath;
		this.database = openDatabase();
		
		if(database != null) {
			new StringBuilder("mDb.getVersion()== ").append(database.getVersion());
			// 旧版本数据库升级到版本2
			if(database.getVersion() < 2) {
				DbMigration migration = new MigrationFactory().createMigration(2); 
				migration.migrate();
			}
		}
	}

	public static DownloadDatabaseManager getInstance() {
		if (instance == null) {
			instance = new DownloadDatabaseManager(AppSettings.getDownloadDir() + "duotinfm_download.db");
		}
		return instance;
	}
	
    /**
     * Closes and deletes the database file; database is left null so the next getDownloadTasks
     * call recreates and migrates it.
     */
    public void reset() {
        synchronized (this) {
            try {
                if (database != null) {
                    database.close();
                    database = null;
                }
                File dbfile = new File(AppSettings.getDownloadDir() + "duotinfm_download.db");
                if (dbfile.exists()) {
                    dbfile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * 打开数据库，不存在则创建；失败时返回null
	 */
	private synchronized SQLiteDatabase openDatabase() {
		// Returns null if opening fails; every caller checks for null before querying.
		SQLiteDatabase mDb = null;
		// 创建相关文件夹
		new File(AppSettings.getDownloadDir()).mkdirs(); 

		try {
			mDb = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
		} catch (SQLException e) {
			Log.e(TAG, "Failed creating database");
		}
		return mDb;
	}

	/**
	 * Builds one DownloadTask per table_download_item row in _id order, and returns an empty list
	 * rather than null when the database cannot be opened.
	 */
	public ArrayList<DownloadTask> getDownloadTasks() {
		ArrayList<DownloadTask> reqs = null;
		synchronized (this) {
			reqs = new ArrayList<DownloadTask>();

			// database closed or can't open
			if (database == null) {
				database = openDatabase();
				if (database != null && database.getVersion() < 2) {
					new MigrationFactory().createMigration(2).migrate();
				}
			}
			
			if (database != null) {
				Cursor _cursor = database.query("table_download_item", null, null, null, null, null, "_id");
				if (_cursor.moveToFirst()) {
					while (!_cursor.isAfterLast()) {
						// Each item row holds its album id, the bytes already written and a stored
						// state code; album details come from a separate query per row.
						int groupId = _cursor.getInt(_cursor.getColumnIndex("album_id"));
						long haddownSize = _cursor.getLong(_cursor.getColumnIndex("haddown_size"));
						int downloadstatus = _cursor.getInt(_cursor.getColumnIndex("download_status"));
						
						Album album = new Album();
						String[] params1 = { String.valueOf(groupId)};
						
						Cursor cursor = database.query("table_download_group", null, "id=?", params1, null, null, null);
						if (cursor.moveToFirst()) {
							// If no group row matches, the track is still loaded with an Album
							// whose fields were never set.
							album.setId(cursor.getInt(cursor.getColumnIndex("id")));
							album.setTitle(cursor.getString(cursor.getColumnIndex("title")));
							album.setDescription(cursor.getString(cursor.getColumnIndex("info")));
							album.setSubscribeCount(cursor.getInt(cursor.getColumnIndex("hots")));
							album.setImageUrl(cursor.getString(cursor.getColumnIndex("thum_image")));
							album.setShareImageUrl(cursor.getString(cursor.getColumnIndex("share_image_url")));
							album.setAlbumType(1);
						}
						cursor.close();
						
						Track track = TrackMapper.fromCursor(_cursor);
						track.setAlbumTitle(album.getTitle());
						track.setAlbumType(1);
						
						// Rows with no local path get the resolved download path, or an empty
						// string if none can be resolved.
						if (StringUtil.isEmpty(track.getTrackLocalUrl())) {
							File fileTrueName = TrackFiles.resolveDownloadDir(track);
							if (fileTrueName != null)
								track.setTrackLocalUrl(fileTrueName.getAbsolutePath());
							else
								track.setTrackLocalUrl("");
						}
						
						DownloadTask task = new DownloadTask(track, album, null);
						// The 32k URL becomes the task URL, the saved byte count the resume
						// offset, and unlisted state codes become WAITING through fromCode.
						task.setUrl(StringUtil.asString(track.getTrackUrl32kbits()));
						task.setResumeOffset(haddownSize);
						task.setState(DownloadTask.TaskState.fromCode(downloadstatus));
						reqs.add(task);
						_cursor.moveToNext();
					}
				}
				_cursor.close();
			}
		}
		return reqs;
	}

	@Override
	protected void finalize() {
		database.close();
	}
	
	/**
	 * Builds migration chains against the current database field, so it must only be used while
	 * that field is open.
	 */
	private final class MigrationFactory {
		private MigrationFactory() {
		}

		/**
		 * 创建指定版本的迁移，并串联数据库尚缺的更早版本的迁移
		 */
		public final DbMigration createMigration(int version) {
		    DbMigration migration = null;
			switch (version) {
			case 1:
				migration = new CreateSchemaMigration();
				break;
			case 2:
				migration = new UpgradeV2Migration();
				break;
			}
			
			database.getVersion();
		    // Example: at file version 0 with target 2, 2 > 1, so a version 1 step is linked
		    // below; at file version 1 the chain is the version 2 step alone.
		    if (version > database.getVersion() + 1) {
		      migration.setNext(createMigration(version - 1));
		    }
		    return migration;
		}
	}
	
	/**
	 * Creates both download tables if absent and marks the schema as version 1.
	 */
	private final class CreateSchemaMigration extends DbMigration {
		@Override
		void migrate() {
			if (this.getNext() != null) {
				this.getNext().migrate();
			}
			final String TRACK_DATABASE_CREATE = 
					"CREATE TABLE IF NOT EXISTS table_download_item("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, album_id INTEGER, title VARCHAR,file_size_16 LONG,"
					+ "file_size_32 LONG,new_status INTEGER,play_times INTEGER,seconds LONG,"
					+ "listen_url VARCHAR,download_url VARCHAR,collected INTEGER,local_url VARCHAR,"
					+ "download_status INTEGER,haddown_size LONG,download_id LONG );";

			database.execSQL(TRACK_DATABASE_CREATE);

			final String GROUP_DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS table_download_group("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, album_id INTEGER, title VARCHAR,info VARCHAR,hots INTEGER,"
					+ "thum_image VARCHAR,share_image_url VARCHAR,upload_by VARCHAR,localImageUrl VARCHAR,download_count INTEGER );";

			database.execSQL(GROUP_DATABASE_CREATE);

			database.setVersion(1);
			
		}
	}
	
	private final class UpgradeV2Migration extends DbMigration {
		@Override
		void migrate() {
			if(this.getNext() != null) {
				this.getNext().migrate();
			}
			// SQLite rejects adding a column that already exists; that error is ignored so the
			// version is still set to 2.
			try {
				String SQL_STRING = "ALTER TABLE table_download_item ADD displayorder INTEGER";
				database.execSQL(SQL_STRING);
			} catch (SQLiteException ex) {
				// Ignore
			}
			database.setVersion(2);
		}
	}
}
