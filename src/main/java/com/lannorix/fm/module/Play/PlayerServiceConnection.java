/*
 * Bridges the player service to PlayNewsActivity. On connect it stores the binder, registers the
 * activity's listener, copies the current album and track, and redraws. The listener is added
 * before the current state is read, so changes arriving afterwards are still delivered.
 * Disconnects change nothing.
 */
package com.lannorix.fm.module.Play;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lannorix.fm.business.player.NewPlayerService;

final class PlayerServiceConnection implements ServiceConnection {

    final PlayNewsActivity activity;

    PlayerServiceConnection(PlayNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        activity.playerBinder = (NewPlayerService.PlayerBinder) iBinder;
        activity.playerBinder.addLiveListener(activity.playerListener);

        activity.album = activity.playerBinder.getCurrentAlbum();
        activity.track = activity.playerBinder.getCurrentTrack();

        activity.updateTrackInfo();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
