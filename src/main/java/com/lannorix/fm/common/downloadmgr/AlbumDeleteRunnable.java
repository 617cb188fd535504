package com.lannorix.fm.common.downloadmgr;

import com.lannorix.lib.api2.model.Album;

final class AlbumDeleteRunnable implements Runnable {
    final DownloadManager downloadManager;
    final Album album;

    AlbumDeleteRunnable(DownloadManager downloadManager, Album album) {
        this.downloadManager = downloadManager;
        this.album = album;
    }

    @Override
    public final void run() {
        // The album files are deleted before the finished records for that album id are removed.
        DownloadManager.deleteAlbum(album);

        downloadManager.taskStore.deleteFinishedByAlbum(album.getId());
    }
}
