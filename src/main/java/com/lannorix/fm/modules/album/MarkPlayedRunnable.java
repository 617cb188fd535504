/*
 * Flags the album tracks that appear in the playback history for this album id as played. It then
 * posts a redraw to the track list view, so the adapter refresh runs on the UI thread.
 */
package com.lannorix.fm.modules.album;

import com.lannorix.fm.business.cache.HistoryStore;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.List;

final class MarkPlayedRunnable implements Runnable {
    final Album album;
    final AlbumTracksFragment fragment;

    MarkPlayedRunnable(AlbumTracksFragment albumFragment, Album album) {
        this.fragment = albumFragment;
        this.album = album;
    }

    @Override
    public final void run() {
        if (this.album != null && this.album.getTrackList() != null) {
            List<Track> defaultHistoryTracks = HistoryStore.getInstance().getAlbumTracks(this.album.getId());
            for (Track track : this.album.getTrackList()) {
                // Matching uses indexOf, so it depends on Track equality; this code only sets the
                // played flag and never clears it.
                if (defaultHistoryTracks.indexOf(track) >= 0) {
                    track.setHasPlayed(true);
                }
            }
            this.fragment.tracksView.post(new PostMarkPlayedRunnable(this));
        }
    }
}
