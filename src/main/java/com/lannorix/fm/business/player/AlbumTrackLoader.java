/*
 * Loads an album's tracks from the API and turns the response into a TrackBundle for a listener.
 * loadTrack asks for the page holding one track, using the album's saved sort order, and the
 * callback records where that track sits in the returned list. loadTracks asks for a given page
 * and size. A successful response goes to onLoaded and a failed request to onEmpty.
 */
package com.lannorix.fm.business.player;

import android.content.Context;

import com.lannorix.fm.business.cache.HistoryStore;
import com.lannorix.fm.business.playback.TrackBundle;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;

public final class AlbumTrackLoader {
    public interface TrackLoadListener {
        void onLoaded(TrackBundle bundle);
        void onEmpty();
    }

    public static final class TrackLoadCallback extends ApiCallback {
        long trackId;
        TrackLoadListener listener;

        public TrackLoadCallback(long trackId, TrackLoadListener listener) {
            this.listener = listener;
            this.trackId = trackId;
        }

        @Override
        public final void onSuccess(ApiResponse response) {
            if (listener != null) {
                final Album album = (Album) response.getData();
                final TrackBundle tb = new TrackBundle();
                // An album that is null or has no tracks still reaches onLoaded, with a bundle
                // none of whose fields are set here.
                if (album != null && album.getTrackList() != null
                        && album.getTrackList().size() > 0) {
                    tb.album = album;
                    // position takes the album's current page and total the index of trackId in
                    // the list. Example: ids [11, 42, 7] with trackId 42 give total 1; with no
                    // match, total is never assigned.
                    tb.position = album.getCurrentPage();
                    // The cast needs the model to return an ArrayList; any other List type throws
                    // ClassCastException.
                    tb.tracks = (ArrayList<Track>) album.getTrackList();
                    int cnt = 0;
                    for (Track track : tb.tracks) {
                        if (track.getId() == trackId) {
                            tb.total = cnt;
                            break;
                        }
                        cnt++;
                    }
                }
                if (listener != null)
                    listener.onLoaded(tb);
            }
        }

        @Override
        public final void onFailure(ApiResponse response) {
            if (listener != null)
                listener.onEmpty();
        }
    }

    public static TrackLoadCallback loadTrack(Context context, long albumId,
                                              long trackId, TrackLoadListener listener) {
        TrackLoadCallback callback = new TrackLoadCallback(trackId, listener);
        ApiClientProvider.createClient().loadAlbumByTrack(context, albumId, trackId,
                HistoryStore.getInstance().getAlbumSort((int) albumId), callback);
        return callback;
    }

    public static TrackLoadCallback loadTracks(Context context, long albumId,
                                               int page, int size, String genre,
                                               TrackLoadListener listener) {
        // Track id 0 is passed, so total is set only if a track in the page has id 0.
        TrackLoadCallback callback = new TrackLoadCallback(0, listener);
        ApiClientProvider.createClient().loadAlbumTracks(context, albumId, page, size, genre, callback);
        return callback;
    }
}
