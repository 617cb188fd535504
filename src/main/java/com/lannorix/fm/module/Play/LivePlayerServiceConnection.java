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
        activity.playerService.addLiveListener(activity.playerListener);
        // A playlist (mode 1) is paused whenever this screen binds, so the channel takes over.
        if (activity.playerService.getPlayMode() == 1) activity.playerService.pause();

        activity.currentAlbum = activity.playerService.getCurrentAlbum();
        activity.currentTrack = activity.playerService.getCurrentTrack();

        // The list and button are refreshed only when the service's album is the channel shown
        // here, matched by id.
        if (activity.currentChannel != null
                && activity.currentAlbum != null
                && activity.currentChannel.getId() == activity.currentAlbum.getId()) {
            activity.updateTrackList();
            activity.updatePlayButton(activity.playerService.getPlayState());
        }

        // The channel is started (or kept, when it already plays) once the binder is known.
        activity.startChannelPlayback();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
