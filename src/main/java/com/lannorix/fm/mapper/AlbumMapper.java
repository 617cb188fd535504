/*
 * Turns an API Album into ContentValues for a database row, copying fields into fixed column
 * names; a null album yields empty ContentValues rather than null.
 */
package com.lannorix.fm.mapper;

import android.content.ContentValues;

import com.lannorix.lib.api2.model.Album;

/**
 * 将接口返回的实体对象Album转换为可数据库存储的数据对象
 */
public final class AlbumMapper extends BaseMapper {

    public static ContentValues toValues(Album album) {
        ContentValues values = new ContentValues();
        if (album != null) {
            values.put("id", Integer.valueOf(album.getId()));
            values.put("title", album.getTitle());
            values.put("info", album.getDescription());
            values.put("hots", Integer.valueOf(album.getSubscribeCount()));
            values.put("thum_image", album.getImageUrl());
            values.put("share_image_url", album.getShareImageUrl());
            // Column names do not follow the getters: tags go into upload_by and getCount into
            // download_count.
            values.put("upload_by", album.getTags());
            values.put("download_count", Integer.valueOf(album.getCount()));
        }
        return values;
    }
}
