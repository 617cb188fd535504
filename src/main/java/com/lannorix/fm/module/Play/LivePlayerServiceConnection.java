package com.lannorix.fm.module.Play;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lannorix.fm.business.player.NewPlayerService;

/**
 * On bind, registers the activity's listener and copies the service's current album and track.
 */
final class LivePlayerServiceConnection implements ServiceConnection {

    final LivePlayerActivity activity;

    LivePlayerServiceConnection(LivePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        activity.playerService = (NewPlayerService.PlayerBinder) iBinder;
        activity.playerService.addPlayerListener(activity.playerListener);
        // Play mode 1 is reset whenever this screen binds.
        if (activity.playerService.getPlayMode() == 1) activity.playerService.resetPlayMode();

        activity.currentAlbum = activity.playerService.getCurrentAlbum();
        activity.currentTrack = activity.playerService.getCurrentTrack();

        // The list and button are refreshed only when the service's album is the channel shown
        // here, matched by id.
        if (activity.currentChannel != null
                && activity.currentAlbum != null
                && activity.currentChannel.getId() == activity.currentAlbum.getId()) {
            activity.updateTrackList();
            activity.updatePlayPauseButtonState(activity.playerService.getPlayState());
        }

        // Runs on every connect, whether or not the channel matches.
        activity.showBroadcastActionAnim();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
