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
        // Counts down by one per run; sleepTimeUp is set once the count reaches zero or below.
        service.sleepCountdown--;
        if (service.sleepCountdown <= 0)
        {
            service.sleepTimeUp = true;
        }
    }

    final PlayerService service;
}
