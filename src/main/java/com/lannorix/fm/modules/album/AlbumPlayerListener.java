/*
 * Keeps the album track list in step with the player. When the playing track changes, the rows of
 * the previous and the new track are refreshed so their playing state redraws. Album changes are
 * ignored.
 */
package com.lannorix.fm.modules.album;

import com.lannorix.fm.business.player.EmptyPlayerListener;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.fm.common.util.Logger;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

final class AlbumPlayerListener extends EmptyPlayerListener {
    final AlbumTracksFragment fragment;

    AlbumPlayerListener(AlbumTracksFragment albumFragment) {
        this.fragment = albumFragment;
    }

    @Override
    public final void onTrackChanged(Track oldTrack, Track newTrack) {
        if (DisplayUtil.isListEmpty(this.fragment.album.getTrackList())) {
            return;
        }
        // indexOf relies on Track equality; a track that is not in this list gives -1, and its row
        // is skipped.
        int oldPosition = this.fragment.album.getTrackList().indexOf(oldTrack);
        int newPosition = this.fragment.album.getTrackList().indexOf(newTrack);
        if (oldPosition >= 0) {
            this.fragment.adapter.notifyDataItemChanged(oldPosition);
            // The log puts the player's track next to the adapter item at that index, which shows
            // whether the album list and the adapter are out of step.
            Logger.logJoined("oldPosition", "oldTrack " + oldTrack
                    .getTitle(), "oldTrack trackAdapter" + ((Track) this.fragment.adapter.getItems().get(oldPosition)).getTitle());
        }
        if (newPosition >= 0) {
            this.fragment.adapter.notifyDataItemChanged(newPosition);
            Logger.logJoined("newPosition", "newTrack " + newTrack.getTitle(), "newTrack trackAdapter" + ((Track) this.fragment.adapter.getItems().get(newPosition)).getTitle());
        }
    }

    @Override
    public final void onAlbumChanged(Album oldAlbum, Album newAlbum) {
    }
}
