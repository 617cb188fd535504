/*
 * Receives the player service binder for PlayerActivity, attaches the activity's player listener
 * and copies the current track, play state, duration, position, seek lock and album into the
 * activity, then runs its refresh methods in a fixed order; on disconnect it only detaches the
 * listener.
 */
package com.lannorix.fm.common.player;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;

final class PlayerServiceConnection implements ServiceConnection {
    private final PlayerActivity activity;

    PlayerServiceConnection(PlayerActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        activity.playerBinder = (NewPlayerService.PlayerBinder) service;
        activity.playerBinder.addPlayerListener(activity.playerServiceListener);
        activity.track = activity.playerBinder.getCurrentTrack();
        activity.playMode = activity.playerBinder.getPlayState();
        activity.playbackDuration = activity.playerBinder.getPlaybackDuration();
        activity.historyPosition = activity.playerBinder.getHistoryPosition();
        activity.controlFragment.setSeekLocked(activity.playerBinder.isSeekLocked());
        activity.trackFragment.setSeekLocked(activity.playerBinder.isSeekLocked());

        // Albums are compared by reference, so refreshAlbum runs only when the service hands back
        // a different object.
        final Album tempAlbum = activity.playerBinder.getCurrentAlbum();
        if (activity.album != tempAlbum) {
            activity.album = tempAlbum;
            PlayerActivity.refreshAlbum(activity);
        }

        // A duration of 0 falls back to the track's duration string converted to seconds, times
        // 1000: 180 seconds gives 180000.
        if (activity.playbackDuration == 0 && activity.playerBinder.getCurrentTrack() != null) {
            activity.playbackDuration = StringUtil.toSeconds(activity.playerBinder.getCurrentTrack().getDuration()) * 1000;
        }

        // A position of 0 falls back to the track's stored history seconds, taken as they are.
        if (activity.historyPosition == 0 && activity.playerBinder.getCurrentTrack() != null) {
            activity.historyPosition = activity.playerBinder.getCurrentTrack().getHistorySeconds();
        }

        // The album is already set at this point, which refreshTrack needs because it copies album
        // images onto the track.
        PlayerActivity.refreshPlayMode(activity);
        PlayerActivity.refreshTrack(activity);
        PlayerActivity.refreshProgress(activity);
        activity.controlFragment.resetProgress();
    }


    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Only the listener is removed; the binder field keeps its last value.
        if (activity.playerBinder != null) {
            activity.playerBinder.removePlayerListener(activity.playerServiceListener);
        }
    }

}
