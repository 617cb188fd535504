/*
 * Reacts when the playlist switches album or track on PlayerController. It turns play-when-ready
 * on and forwards both changes to the controller's state listener. It then either reloads through
 * playOrPause, which may play an ad first, or just resumes the content already loaded.
 */
package com.lannorix.fm.business.player;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.TrackFiles;


final class ControllerPlaybackListener implements PlayerDataSource.PlaybackChangeListener {

    final PlayerController controller;

    ControllerPlaybackListener(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onPlaybackChanged(Album oldAlbum, Album album, Track oldTrack, Track track) {
        controller.player.setPlayWhenReady(true);
        if (controller.stateListener != null) {
            controller.stateListener.onAlbumChanged(oldAlbum, album);
            controller.stateListener.onTrackChanged(oldTrack, track);
        }
        // A new or unknown track is reloaded. For the same track, content loaded from disk is only
        // resumed if paused. A streamed track is reloaded once a local file exists and the state
        // isn't PREPARED, so updatePlayerContent can switch to the downloaded copy.
        if (oldTrack == null || track == null || oldTrack.getId() != track.getId()) {
            controller.playOrPause();
        } else {
            if (controller.player.getContent() == null) {
                controller.playOrPause();
            } else if (controller.player.getContent().local) {
                if (controller.state == PlayState.PAUSED) {
                    controller.player.resume();
                }
                return;
            } else {
                boolean localFileExists = TrackFiles.hasLocalFile(track);

                if (localFileExists && controller.state != PlayState.PREPARED) {
                    controller.playOrPause();
                } else {
                    if (controller.state == PlayState.PAUSED) {
                        controller.player.resume();
                    }
                }
            }
        }
    }
}
