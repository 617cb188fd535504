/*
 * Service connection that publishes the player binder on the application: connecting stores it in
 * app.playerBinder, and disconnecting sets that field to null.
 */
package com.lannorix.fm;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lannorix.fm.business.player.NewPlayerService;

final class PlayerServiceConnection implements ServiceConnection {
    final LannoRixApplication app;

    PlayerServiceConnection(LannoRixApplication application) {
        app = application;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        // A binder of any other type is ignored, and the previous playerBinder value stays in
        // place.
        if (ibinder instanceof NewPlayerService.PlayerBinder) {
            app.playerBinder = (NewPlayerService.PlayerBinder) ibinder;
        }
    }

    public final void onServiceDisconnected(ComponentName componentname) {
        app.playerBinder = null;
    }

}
