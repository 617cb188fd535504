/*
 * Submitted by PlayRecordManager.cacheAlbum to its two-thread pool; it calls hasCachedTracks on
 * the manager's CacheManager for the album and discards the result.
 */
package com.lannorix.fm.business.player;

import com.lannorix.lib.api2.model.Album;

final class CacheAlbumTask implements Runnable {
    final Album album;
    final PlayRecordManager owner;

    CacheAlbumTask(PlayRecordManager playRecordManager, Album album) {
        this.owner = playRecordManager;
        this.album = album;
    }

    @Override
    public final void run() {
        this.owner.albumStore.hasCachedTracks(this.album);
    }
}
