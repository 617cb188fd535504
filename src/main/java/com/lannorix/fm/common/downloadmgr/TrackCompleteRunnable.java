/*
 * Deletes one track's stored record and downloaded file, then the files of its album.
 */
package com.lannorix.fm.common.downloadmgr;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

final class TrackCompleteRunnable implements Runnable {
    final DownloadManager downloadManager;
    final Track track;
    final Album album;

    TrackCompleteRunnable(DownloadManager downloadManager, Track track,
                          Album album) {

        this.downloadManager = downloadManager;
        this.track = track;
        this.album = album;
    }

    @Override
    public final void run() {
        downloadManager.taskStore
                .deleteTrackById(track.getId());

        // Album must not be null: its title and id are read here before any null check. The
        // track's file is removed before the album's files.
        DownloadManager.deleteTrackFile(track, album);
        DownloadManager.deleteAlbumFiles(album.getTitle(), album.getId());

        album.getId();
        if (album != null && album.getId() == -123) {
            track.getAlbumId();
        }
    }
}
