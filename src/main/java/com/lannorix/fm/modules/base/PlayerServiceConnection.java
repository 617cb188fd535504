/*
 * Service connection for the activity's bind to NewPlayerService. On connect, it stores the binder
 * on the activity, attaches the event forwarder, gives the binder to the mini player and only then
 * calls onPlayerBound, so subclasses receive a fully set-up binder. On disconnect, it detaches the
 * forwarder.
 */
package com.lannorix.fm.modules.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lannorix.fm.business.player.NewPlayerService;

final class PlayerServiceConnection implements ServiceConnection {
    final BasePlayerActivity activity;

    PlayerServiceConnection(BasePlayerActivity activity) {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName name, IBinder iBinder) {
        // A binder of any other type is ignored, and playerBinder stays null.
        if ((iBinder instanceof NewPlayerService.PlayerBinder)) {
            this.activity.playerBinder = ((NewPlayerService.PlayerBinder) iBinder);
            this.activity.playerBinder.addListener(((BasePlayerActivity) this.activity).playerListener);
            this.activity.miniPlayer.setPlayerService(this.activity.playerBinder);
            this.activity.onPlayerBound(this.activity.playerBinder);
        }
    }

    public final void onServiceDisconnected(ComponentName name) {
        this.activity.playerBinder.removeListener(((BasePlayerActivity) this.activity).playerListener);
    }
}
