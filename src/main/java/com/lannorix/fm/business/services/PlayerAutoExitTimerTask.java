/*
 * Counts the service's autoExitSeconds down by one per timer run and broadcasts the new value as
 * the Extra_auto_senconds extra of com.lannorix.fm.BROADCAST_UPDATE_TIME.
 */
package com.lannorix.fm.business.services;

import android.content.Intent;

import java.util.TimerTask;

final class PlayerAutoExitTimerTask extends TimerTask
{

    PlayerAutoExitTimerTask(PlayerService playerservice)
    {
        service = playerservice;
    }

    @Override
    public final void run()
    {
        (new StringBuilder("Player Service  mBySecondsAutoExitSeconds ==  ")).append(service.autoExitSeconds);
        // Nothing here stops at zero; each run lowers the count and broadcasts it.
        service.autoExitSeconds--;
        Intent intent = new Intent("com.lannorix.fm.BROADCAST_UPDATE_TIME");
        intent.putExtra("Extra_auto_senconds", service.autoExitSeconds);
        service.sendBroadcast(intent);
    }

    final PlayerService service;
}
