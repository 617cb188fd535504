package com.lannorix.fm.fragment;

import com.lannorix.lib.api2.model.Track;

/**
 * Result of unliking the displayed track.
 */
final class UnlikeTrackCallback extends LikeTrackCallback {
    UnlikeTrackCallback(PlayFragment fragment, Track track) {
        super(fragment, track, false);
    }
}
