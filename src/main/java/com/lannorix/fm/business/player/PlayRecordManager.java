/*
 * Records listening history and caches album data away from the caller's thread. saveHistory
 * stamps the track and queues it to a HandlerThread, whose RecordHandler writes it to
 * HistoryStore. Records that arrive before that thread's looper exists wait in a map keyed by
 * track id. Album caching runs on a fixed pool of two threads. getCurrentAlbum rebuilds the last
 * played album with its cached tracks on the caller's thread.
 */
package com.lannorix.fm.business.player;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.business.cache.CacheManager;
import com.lannorix.fm.business.cache.HistoryStore;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PlayRecordManager {
    CacheManager albumStore;
    private ExecutorService executor;
    /**
     * Started in the constructor, but its handler exists only after onLooperPrepared runs on the
     * new thread, so early enqueue calls must buffer.
     */
    private RecordThread recordThread = new RecordThread();

    final class RecordThread extends HandlerThread {
        private Handler handler;
        private HashMap<Integer, Track> pending;

        public RecordThread() {
            super("RecordThread");
            this.pending = new HashMap();
        }

        @Override
        protected final void onLooperPrepared() {
            super.onLooperPrepared();
            // Uses the same lock as enqueue, so a record cannot be added to pending after the
            // flush and be left there.
            synchronized (this) {
                this.handler = new RecordHandler(this, getLooper());
                // Hand over the records that arrived before the looper was ready
                for (Track track : this.pending.values()) {
                    this.handler.obtainMessage(1, track).sendToTarget();
                }
                this.pending.clear();
            }
        }

        // Until the looper is ready, the latest record of each track waits in pending
        public final synchronized void enqueue(Track track) {
            if (this.handler == null) {
                // Example: saves of one track at 30 s and then 45 s before the looper is ready
                // leave only the 45 s record.
                this.pending.put(Integer.valueOf(track.getId()), track);
            } else {
                this.handler.obtainMessage(1, track).sendToTarget();
            }
        }
    }

    public PlayRecordManager(Context context) {
        this.recordThread.start();
        this.executor = Executors.newFixedThreadPool(2);
        this.albumStore = new CacheManager(context);
    }

    public final void saveHistory(Track track, long seconds) {
        if (track != null) {
            // The caller's Track object is changed in place: user id, listen time and history
            // seconds are written onto it.
            track.setUserId(LannoRixApplication.getInstance().getUserProfile().getUserId());
            track.setListenTime(System.currentTimeMillis());
            // With position saving off, 0 is stored whatever position was passed.
            if (LannoRixApplication.getInstance().isSavePosition()) {
                track.setHistorySeconds(seconds);
            } else {
                track.setHistorySeconds(0);
            }
            // The same instance is queued, not a copy, so a later saveHistory on this track
            // changes what a still-pending message writes.
            this.recordThread.enqueue(track);
        }
    }

    public final void cacheAlbumTracks(Album album, ArrayList<Track> arrayList) {
        // With two pool threads, two cache saves can run at the same time and finish in either
        // order.
        this.executor.submit(new CacheAlbumTracksTask(this, album, arrayList));
    }

    public final void cacheAlbum(Album album) {
        if (album != null) {
            this.executor.submit(new CacheAlbumTask(this, album));
        }
    }

    /**
     * Returns null when there is no last track or no cached album matches it. Otherwise it returns
     * the album with its cached track list attached.
     */
    public final Album getCurrentAlbum() {
        Track lastTrack = HistoryStore.getInstance().getLastTrack();
        if (lastTrack == null) {
            return null;
        }
        // The album is looked up by the last track's album id and album title.
        Album album = this.albumStore.getAlbum(lastTrack.getAlbumId(), lastTrack.getAlbumTitle());
        if (album == null) {
            return album;
        }
        album.setTrackList(this.albumStore.getTracks(album));
        return album;
    }
}
