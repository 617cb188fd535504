/*
 * When run, asks StatHelper to upload pending track records, using the player service's
 * application context.
 */
package com.lannorix.fm.business.services;

import com.lannorix.fm.business.analytics.StatHelper;

final class PlayerStartupRunnable implements Runnable
{

    PlayerStartupRunnable(PlayerService playerservice)
    {
        service = playerservice;
    }

    @Override
    public final void run()
    {
        StatHelper.uploadPendingTracks(service.getApplicationContext());
    }

    final PlayerService service;
}
