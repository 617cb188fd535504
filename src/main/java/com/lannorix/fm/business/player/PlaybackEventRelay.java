/*
 * Merges a freshly loaded page of album tracks into the PlayerDataSource queue, then passes the
 * page on to every registered PageLoadCallback. A page after currentPage is appended and becomes
 * lastPage and displayTracks. Any other page is prepended and becomes startPage and loadedTracks.
 * When the merged page equals the current end page, its earlier copy is replaced, and each track
 * keeps its saved history seconds.
 */
package com.lannorix.fm.business.player;

import com.lannorix.fm.business.playback.TrackBundle;
import com.lannorix.lib.api2.model.Track;

import java.util.Iterator;

final class PlaybackEventRelay implements AlbumTrackLoader.TrackLoadListener {
    final PlayerDataSource player;

    PlaybackEventRelay(PlayerDataSource playlistManager) {
        this.player = playlistManager;
    }

    @Override // com.lannorix.fm.business.player.AlbumTrackLoader.TrackLoadListener
    public final void onLoaded(TrackBundle tracks) {
        Track preTrack;
        // A page asked with the sort from before a reverse is not merged.
        if (!TrackBundle.isEmpty(tracks) && tracks.album.getSortType() == player.sortType) {
            preTrack = player.getCurrentTrack();
            // A page whose position equals currentPage takes the prepend branch, not the append
            // one.
            if (tracks.position > player.currentPage) {
                if (tracks.position == player.lastPage) {
                    for (Track track : tracks.tracks) {
                        // indexOf uses Track.equals, so a reloaded track matches its earlier copy
                        // and inherits its history seconds before the old copies are removed.
                        int index = player.displayTracks.indexOf(track);
                        if (index >= 0 && index < player.displayTracks.size()) {
                            track.setHistorySeconds(player.displayTracks.get(index).getHistorySeconds());
                        }
                    }
                    player.tracks.removeAll(player.displayTracks);
                }
                player.tracks.addAll(tracks.tracks);
                player.lastPage = tracks.position;
                player.displayTracks = tracks.tracks;
            } else {
                if (tracks.position == player.startPage) {
                    for (Track track : tracks.tracks) {
                        int index = player.loadedTracks.indexOf(track);
                        if (index >= 0 && index < player.loadedTracks.size()) {
                            track.setHistorySeconds(player.loadedTracks.get(index).getHistorySeconds());
                        }
                    }
                    player.tracks.removeAll(player.loadedTracks);
                }
                player.tracks.addAll(0, tracks.tracks);
                player.startPage = tracks.position;
                player.loadedTracks = tracks.tracks;
            }
            player.applyPageHistory(tracks.tracks);
            // Looking the track up again keeps the same track current across a prepend. With 20
            // tracks prepended, index 5 becomes 25. A track no longer in the queue gives -1.
            player.playIndex = player.tracks.indexOf(preTrack);
        }
        // Listeners hear every load, including empty pages and pages skipped by the sort check.
        for (Iterator it = player.listeners.iterator(); it.hasNext(); ) {
            PlayerDataSource.PageLoadCallback refCallback = (PlayerDataSource.PageLoadCallback) it.next();
            refCallback.onLoaded(tracks);
        }
    }

    @Override // com.lannorix.fm.business.player.AlbumTrackLoader.TrackLoadListener
    public final void onEmpty() {
        for (Iterator it = player.listeners.iterator(); it.hasNext(); ) {
            PlayerDataSource.PageLoadCallback refCallback = (PlayerDataSource.PageLoadCallback) it.next();
            refCallback.onEmpty();
        }
    }
}
