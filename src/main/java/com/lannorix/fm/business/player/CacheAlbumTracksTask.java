/*
 * Submitted by PlayRecordManager.cacheAlbumTracks; it saves the album's track list through the
 * manager's CacheManager on a pool thread rather than the caller's.
 */
package com.lannorix.fm.business.player;

import com.lannorix.fm.business.cache.CacheManager;
import com.lannorix.lib.api2.model.Album;

import java.util.ArrayList;

final class CacheAlbumTracksTask implements Runnable {
    final Album album;
    final PlayRecordManager owner;
    /**
     * Only the reference is kept, so changes the caller makes to the list before run executes are
     * what gets saved.
     */
    final ArrayList tracks;

    CacheAlbumTracksTask(PlayRecordManager playRecordManager, Album album, ArrayList arrayList) {
        this.owner = playRecordManager;
        this.album = album;
        this.tracks = arrayList;
    }

    @Override
    public final void run() {
        CacheManager store = this.owner.albumStore;
        Album album = this.album;
        store.saveAlbumTracks(album, this.tracks);
    }
}
