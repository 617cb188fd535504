/*
 * Converts tracks between database cursors, Track objects and ContentValues. fromCursor reads the
 * shared track columns; fromHistoryCursor builds on it and adds play-history columns. toValues
 * writes the columns fromCursor reads plus new_status and collected, both fixed at 0. Duration is
 * stored as seconds but held on Track as formatted text, converted through StringUtil.formatTime
 * and toSeconds.
 */
package com.lannorix.fm.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.util.TrackFiles;

import java.io.File;

/**
 * 将接口返回的实体对象Track转换为可数据库存储的数据对象
 */
public final class TrackMapper extends BaseMapper {
    /**
     * 从游标信息中构造节目实体
     */
    public static Track fromCursor(Cursor cursor) {
        // Every column other than local_url must be present; only local_url is checked for a -1
        // index.
        Track track = new Track();
        track.setId(cursor.getInt(cursor.getColumnIndex("id")));
        track.setAlbumId(cursor.getInt(cursor.getColumnIndex("album_id")));
        track.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        track.setFileSize16kbits(cursor.getInt(cursor
                .getColumnIndex("file_size_16")));
        track.setFileSize32kbits(cursor.getInt(cursor
                .getColumnIndex("file_size_32")));
        track.setPlayCount(cursor.getInt(cursor.getColumnIndex("play_times")));
        track.setDuration(StringUtil.formatTime((int) cursor.getLong(cursor
                .getColumnIndex("seconds"))));
        track.setTrackUrl16kbits(cursor.getString(cursor
                .getColumnIndex("listen_url")));
        track.setTrackUrl32kbits(cursor.getString(cursor
                .getColumnIndex("download_url")));
        track.setDataOrder(cursor.getInt(cursor
                .getColumnIndex("displayorder")));

        int localUrlIndex = cursor.getColumnIndex("local_url");
        // A cursor without local_url gives an empty string rather than null.
        if (localUrlIndex >= 0) { // 确保有该字段
            track.setTrackLocalUrl(cursor.getString(localUrlIndex));
        } else {
            track.setTrackLocalUrl("");
        }

        return track;
    }

    /**
     * 从播放历史游标信息中构造节目实体
     */
    public static Track fromHistoryCursor(Cursor historyCursor) {
        // Built on fromCursor, so the history cursor must carry every track column too; the steps
        // below add to or replace those values.
        Track track = TrackMapper.fromCursor(historyCursor);
        track.setListenTime(historyCursor.getLong(historyCursor
                .getColumnIndex("listen_time")));
        track.setAlbumId(historyCursor.getInt(historyCursor
                .getColumnIndex("album_id")));
        track.setAlbumTitle(historyCursor.getString(historyCursor
                .getColumnIndex("album_title")));
        track.setAlbumType(historyCursor.getInt(historyCursor
                .getColumnIndex("album_type")));
        track.setHistorySeconds(historyCursor.getLong(historyCursor
                .getColumnIndex("history_seconds")));
        track.setImageUrl(historyCursor.getString(historyCursor
                .getColumnIndex("album_image_url")));
        track.setUserId(historyCursor.getLong(historyCursor
                .getColumnIndex("u_id")));
        // Replaces the play_times value read by fromCursor with the history table's playtimes
        // column.
        track.setPlayCount(historyCursor.getInt(historyCursor
                .getColumnIndex("playtimes")));
        track.setHistroyState(historyCursor.getInt(historyCursor
                .getColumnIndex("status")));
        long lasttime = historyCursor.getLong(historyCursor
                .getColumnIndex("uploadtime"));
        track.setUploadTime(lasttime);
        // The same displayorder column already set DataOrder in fromCursor; here it sets the
        // separate DisplayOrder field.
        track.setDisplayOrder(historyCursor.getInt(historyCursor
                .getColumnIndex("displayorder")));

        // With no local path from the cursor, the resolved download directory is used, or an empty
        // string if none resolves.
        if (StringUtil.isEmpty(track.getTrackLocalUrl())) {
            File f = TrackFiles.resolveDownloadDir(track);
            if (f != null) {
                track.setTrackLocalUrl(f.getAbsolutePath());
            } else {
                track.setTrackLocalUrl("");
            }
        }
        return track;
    }

    /**
     * 将节目实体转换为可存储在数据库中的数据对象
     */
    public static ContentValues toValues(Track track) {
        ContentValues values = new ContentValues();
        if (track != null) {
            values.put("id", Integer.valueOf(track.getId()));
            values.put("album_id", Integer.valueOf(track.getAlbumId()));
            values.put("title", track.getTitle());
            values.put("file_size_16", Long.valueOf(track.getFileSize16kbits()));
            values.put("file_size_32", Long.valueOf(track.getFileSize32kbits()));
            // Any row written from these values gets new_status and collected set to 0.
            values.put("new_status", Integer.valueOf(0));
            values.put("play_times", Integer.valueOf(track.getPlayCount()));
            values.put("seconds", StringUtil.toSeconds(track.getDuration()));
            values.put("listen_url", track.getTrackUrl16kbits());
            values.put("download_url", track.getTrackUrl32kbits());
            values.put("collected", Integer.valueOf(0));
            values.put("displayorder", Integer.valueOf(track.getDataOrder()));
            values.put("local_url", track.getTrackLocalUrl());
        }
        return values;
    }
}
