/*
 * Relays player events to the mini player fragment and overrides only four EmptyPlayerListener
 * callbacks. An album change refreshes the album title and hides the next button. A track change
 * first reads the new duration from the player service, then refreshes the track info. Track
 * events and status changes both only refresh the play button.
 */
package com.lannorix.fm.modules.player;

import com.lannorix.fm.business.player.EmptyPlayerListener;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

final class MiniPlayerPlaybackListener extends EmptyPlayerListener {
    final MiniPlayerFragment fragment;

    MiniPlayerPlaybackListener(MiniPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAlbumChanged(Album oldAlbum, Album newAlbum) {
        fragment.updateAlbumTitle();
        fragment.hideNextButton();
    }

    @Override
    public final void onTrackChanged(Track oldTrack, Track newTrack) {
        fragment.duration = fragment.playerService.getDuration();
        fragment.updateTrackInfo();
    }

    @Override
    public final void onTrackEvent(Track track, int playStatus, int tot) {
        fragment.updatePlayButton();
    }

    @Override
    public final void onStatusChanged(int state) {
        fragment.updatePlayButton();
    }
}
