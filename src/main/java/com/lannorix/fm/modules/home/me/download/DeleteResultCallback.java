/*
 * Delete callback for the downloaded-albums list, and onStart does nothing. If the fragment is
 * still usable, onSuccess shows a toast and resets a per-album preference. It stops the player and
 * removes the album from it when that album is the one playing. It then reloads the album list
 * from the download manager, notifies emptyListener when no albums remain, and passes the list to
 * updateAlbums.
 */
package com.lannorix.fm.modules.home.me.download;

import com.lannorix.fm.common.util.PreferenceUtil;
import com.lannorix.lib.util.ToastUtils;
import com.lannorix.lib.api2.model.Album;

import java.util.ArrayList;

final class DeleteResultCallback implements DeleteCallback
{
    final /* synthetic */ DownloadedFragment fragment;
    final /* synthetic */ Album album;

    DeleteResultCallback(DownloadedFragment fragment, Album album)
    {
        this.fragment = fragment;
        this.album = album;
    }

    @Override public void onStart()
    {
    }

    @Override public void onSuccess()
    {
        if (fragment.getActivity() == null
            || fragment.isAdded() == false
            || fragment.isActive() == false
            || fragment.isDetached() == true) // fragment不可用时直接返回
        {
            return;
        }
        ToastUtils.showCenterToast(fragment.getActivity(), "删除成功");
        // The key is the album id followed by "1", so album 57 gives "571", and its int value is
        // set to 0.
        PreferenceUtil.setInt(fragment.getActivity(), album.getId() + String.valueOf(1), 0);
        if (fragment.playerService != null)
        {
            Album albumPlay = fragment.playerService.getCurrentAlbum();
            if (albumPlay != null && albumPlay.getId() == album.getId()) // 被删除的专辑正是播放器当前的专辑
            {
                // Playback is stopped before the album is removed from the player service.
                fragment.playerService.stop();
                fragment.playerService.removeAlbum(album);
            }
        }
        ArrayList<Album> downloadedAlbums = (ArrayList<Album>) fragment.downloadManager.getAlbums();
        // A null list is replaced by an empty one, so the empty check below fires and updateAlbums
        // still receives a non-null list.
        if (downloadedAlbums == null)
        {
            downloadedAlbums = new ArrayList<Album>();
        }
        if ((downloadedAlbums == null || downloadedAlbums.size() == 0)
            && fragment.emptyListener != null)
        {
            fragment.emptyListener.onEmpty();
        }
        StringBuilder builder = new StringBuilder("onPostExecute: ");
        builder.append(downloadedAlbums.size());
        fragment.updateAlbums(downloadedAlbums);
    }
}
