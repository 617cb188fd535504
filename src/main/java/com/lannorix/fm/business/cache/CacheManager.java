/*
 * Puts the album and track caches behind one object that owns one AlbumCacheDao and one
 * TrackCacheHelper. Tracks are filed under their album's id and title: saveAlbumTracks copies both
 * onto each track before saving, and getTracks uses them to load the tracks back.
 */
package com.lannorix.fm.business.cache;

import android.content.Context;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;

/**
 * 缓存节目、专辑
 */
public final class CacheManager {
    private AlbumCacheDao albumDao;
    private TrackCacheHelper trackDao;

    public CacheManager(Context context) {
        albumDao = new AlbumCacheDao(context);
        trackDao = new TrackCacheHelper(context);
    }

    /**
     * 从缓存获取专辑
     */
    public final Album getAlbum(long id, String title) {
        return albumDao.findAlbum(id, title);
    }

    /**
     * 从缓存中获取专辑节目列表
     */
    public final ArrayList<Track> getTracks(Album album) {
        // A null album yields null rather than an empty list.
        if (album == null) {
            return null;
        }

        return trackDao.loadTracks(album.getId(), album.getTitle());
    }

    /**
     * 缓存专辑节目列表
     */
    public final boolean saveAlbumTracks(Album album, ArrayList<Track> tracks) {
        // Each track gets the album id and title first so loadTracks can find it by that key. The
        // album row is saved before the tracks, and the tracks are saved only if that succeeds; a
        // null album or list returns false.
        boolean result = false;

        if (album != null && tracks != null) {
            for (Track t : tracks) {
                t.setAlbumId(album.getId());
                t.setAlbumTitle(album.getTitle());
            }
            result = albumDao.saveAlbum(album);
            if (result) {
                result = trackDao.saveTracks(tracks);
            }
        }

        return result;
    }

    /**
     * 清理掉指定专辑的节目列表
     */
    public final boolean hasCachedTracks(Album album) {
        // Deletes the cached tracks for the album's id and title and returns the helper's result;
        // a null album returns false.
        boolean result = false;

        if (album != null) {
            boolean deleted = trackDao.deleteTracks(album.getId(), album.getTitle());
            if (deleted) {
                album.getId();
                result = true;
            } else {
                result = deleted;
            }
        }
        return result;
    }
}
