/*
 * Player event callbacks. PlayerEventDispatcher calls them on its handler's thread,
 * ServicePlayerListener relays them into the service, and EmptyPlayerListener provides empty
 * bodies.
 */
package com.lannorix.fm.business.player;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

public interface PlayerListener {
    void onAlbumChanged(Album oldAlbum, Album newAlbum);

    void onCompleted();

    void onPaused();

    void onProgress(Track track, long positionMs);

    void onResumed();

    void onStatusChanged(int status);

    void onTrackBuffer(Track track, int percent);

    void onTrackChanged(Track oldTrack, Track newTrack);

    void onTrackCompleted(Track track);

    void onTrackEvent(Track track, int what, int extra);

    void onTrackStarted(Track track);

    void onTrackStopped(Track track);
}
