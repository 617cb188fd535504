/*
 * Links the player activity to the player service. On connect it keeps the binder, registers the
 * activity's listener, copies the track, play state, times, ad seek lock and album into the
 * activity, then refreshes the UI. On disconnect it removes that listener.
 */
package com.lannorix.fm.modules.player;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.util.StringUtil;

final class PlayerServiceConnection implements ServiceConnection {
    final PlayerActivity activity;

    PlayerServiceConnection(PlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        activity.playerBinder = (NewPlayerService.PlayerBinder) service;
        activity.playerBinder.addPlayerListener(activity.playerListener);
        activity.track = activity.playerBinder.getCurrentTrack();
        activity.playState = activity.playerBinder.getPlayState();
        // In this activity currentPosition holds the total length and duration the playback time.
        activity.currentPosition = activity.playerBinder.getDuration();
        activity.duration = activity.playerBinder.getPosition();
        // Seeking is locked in both fragments while the binder reports a pending ad.
        activity.controlFragment.setSeekLocked(activity.playerBinder.isAdPending());
        activity.trackFragment.setSeekLocked(activity.playerBinder.isAdPending());
        Album newAlbum = activity.playerBinder.getAlbum();
        // onAlbumLoaded runs only when the album object differs by reference, so reconnecting to
        // the same album object skips it.
        if (activity.album != newAlbum) {
            activity.album = newAlbum;
            activity.onAlbumLoaded();
        }
        // Fallbacks for values the service reports as 0: the total length comes from the track's
        // duration string in seconds, e.g. "240" gives 240000 ms, and the playback time from its
        // history seconds.
        if (activity.currentPosition == 0 && activity.playerBinder.getCurrentTrack() != null) {
            activity.currentPosition = StringUtil.parseInt(activity.playerBinder.getCurrentTrack().getDuration()) * 1000;
        }
        if (activity.duration == 0 && activity.playerBinder.getCurrentTrack() != null) {
            activity.duration = activity.playerBinder.getCurrentTrack().getHistorySeconds();
        }
        // The refresh runs after every field is set, so each UI step reads the final values.
        activity.updateProgress();
        activity.refreshTrackUi();
        activity.updatePlayState();
        activity.controlFragment.resetProgress();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        if (activity.playerBinder != null) {
            activity.playerBinder.removePlayerListener(activity.playerListener);
        }
    }
}
