/*
 * Deletes an album's downloaded content: each listed track's file, then the album's own files,
 * then the album's finished task records in the task store.
 */
package com.lannorix.fm.common.downloadmgr;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

final class AlbumDeleteRunnable implements Runnable {
    final DownloadManager downloadManager;
    final Album album;

    AlbumDeleteRunnable(DownloadManager downloadManager, Album album) {
        this.downloadManager = downloadManager;
        this.album = album;
    }

    @Override
    public final void run() {
        // A null track list skips the per-track deletion, but the album files and finished records
        // are still removed.
        if (album.getTrackList() != null) {
            for (Track track : album.getTrackList()) {
                DownloadManager.deleteTrackFile(track, album);
            }
        }
        DownloadManager.deleteAlbumFiles(album.getTitle(), album.getId());

        downloadManager.taskStore.deleteFinishedByAlbum(album.getId());
    }
}
