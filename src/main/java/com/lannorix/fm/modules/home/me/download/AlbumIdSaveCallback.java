/*
 * Handles the reply to a server album delete. A success reply is ignored. An error reply adds the
 * album id to the comma-separated "album_ids" preference string, which is read and written through
 * the application instance.
 */
package com.lannorix.fm.modules.home.me.download;

import android.text.TextUtils;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.common.util.PreferenceUtil;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class AlbumIdSaveCallback extends ApiCallback
{
    final /* synthetic */ DeleteAlbumClickListener parent;
    final /* synthetic */ int albumId;

    AlbumIdSaveCallback(DeleteAlbumClickListener parent, int albumId)
    {
        this.parent = parent;
        this.albumId = albumId;
    }

    @Override public void onResponse(ApiResponse apiResponse) {}

    // 请求失败时把专辑id追加到album_ids中（以逗号分隔）
    @Override public void onError(ApiResponse apiResponse)
    {
        String id = PreferenceUtil.getString(LannoRixApplication.getInstance(), "album_ids", "");
        // When the value is empty or missing, the list starts without a leading comma. Otherwise,
        // with "12" stored and albumId 34, the stored value becomes "12,34". Ids are appended even
        // if already present, so repeated errors for one album store it more than once.
        if (TextUtils.isEmpty(id))
        {
            PreferenceUtil.setString(LannoRixApplication.getInstance(), "album_ids", String.valueOf(albumId));
        }
        else
        {
            PreferenceUtil.setString(LannoRixApplication.getInstance(), "album_ids", id + "," + albumId);
        }
    }
}
