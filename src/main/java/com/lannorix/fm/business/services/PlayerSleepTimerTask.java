package com.lannorix.fm.business.services;

import java.util.TimerTask;

final class PlayerSleepTimerTask extends TimerTask
{

    PlayerSleepTimerTask(PlayerService playerservice)
    {
        service = playerservice;
    }

    @Override
    public final void run()
    {
        // Counts playCount down by one per run; exitPending is set once it reaches zero or below.
        service.playCount--;
        if (service.playCount <= 0)
        {
            service.exitPending = true;
        }
    }

    final PlayerService service;
}
