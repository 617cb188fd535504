/*
 * Binds PlayerTrackListActivity to the player service: once connected, it stores the binder and
 * its playlist manager on the activity, registers the activity's player listener, copies the album
 * and sort state, starts fetching the album's tracks and fills the list. On disconnect it removes
 * that listener.
 */
package com.lannorix.fm.modules.player;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lannorix.fm.business.player.NewPlayerService;

/**
 * 实现 ServiceConnection 接口。
 */
final class TrackListServiceConnection implements ServiceConnection {

    // 持有外部类引用。
    final PlayerTrackListActivity activity;

    TrackListServiceConnection(PlayerTrackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        activity.playerServiceBinder = (NewPlayerService.PlayerBinder) iBinder;
        activity.playerController = activity.playerServiceBinder.getPlaylistManager();
        activity.playerController.addListener(activity.playerListener);
        activity.album = activity.playerServiceBinder.getAlbum();
        activity.sortOrder = activity.playerServiceBinder.getSortOrder();
        activity.sortType = activity.playerController.getSortType();
        activity.playerController.prefetchAlbumTracks();
        PlayerTrackListActivity.fillData(activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // The controller is assigned right after the binder, only in onServiceConnected, so a null
        // binder means no listener was ever added.
        if (activity.playerServiceBinder != null) {
            activity.playerController.removeListener(activity.playerListener);
        }
    }
}
