package com.lannorix.fm.fragment;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.player.PlayerCallbackAdapter;

/**
 * Keeps the play list in step with the legacy engine: a started or switched track, a new album and
 * a reordered queue (reported as an emptied playlist) refill the list; pauses and stops redraw it.
 */
final class PlayListPlayerListener extends PlayerCallbackAdapter {
    private final PlayListFragment fragment;

    PlayListPlayerListener(final PlayListFragment fragment) {
        this.fragment = fragment;
    }

    private void refresh() {
        if (fragment.playerActivity != null && !fragment.isDetached()) {
            fragment.refreshPlayList();
        }
    }

    @Override
    public final void onTrackStarted(Track track) {
        refresh();
    }

    @Override
    public final void onTrackSwitched(Track from, Track to) {
        refresh();
    }

    @Override
    public final void onAlbumChanged(Track track, Album album) {
        refresh();
    }

    @Override
    public final void onPlaylistEmpty() {
        // The sort order changed: the page bar is rebuilt for the reordered album.
        fragment.album = null;
        refresh();
    }

    @Override
    public final void onTrackPaused(Track track) {
        fragment.trackAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onTrackStopped(Track track) {
        fragment.trackAdapter.notifyDataSetChanged();
    }
}
