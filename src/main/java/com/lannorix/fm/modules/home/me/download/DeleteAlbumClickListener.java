package com.lannorix.fm.modules.home.me.download;

import android.view.View;

import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.model.Album;

/**
 * Confirm handler of the delete-album dialog. It runs DownloadedFragment.deleteAlbum for the
 * album, sends the server delete, then closes the dialog.
 */
final class DeleteAlbumClickListener implements View.OnClickListener
{
    final /* synthetic */ DownloadedFragment fragment;
    final /* synthetic */ Album album;
    final /* synthetic */ DeleteAlbumDialog dialog;    // 我的下载对话框

    DeleteAlbumClickListener(DownloadedFragment fragment, Album album, DeleteAlbumDialog dialog)
    {
        this.fragment = fragment;
        this.album = album;
        this.dialog = dialog;
    }

    @Override public void onClick(View view)
    {
        DownloadedFragment.deleteAlbum(fragment, album);
        int albumId = album.getId();
        // The id is captured so a failed request can append it to album_ids.
        ApiClientProvider.createClient().deleteAlbum(fragment.getActivity(), albumId,
                                                 new AlbumIdSaveCallback(this, albumId));
        dialog.dismiss();
    }
}
