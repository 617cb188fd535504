package com.lannorix.fm.business.player;

import android.content.Intent;

import com.lannorix.fm.common.app.AppManager;

import java.util.TimerTask;

/**
 * Counts down the service's autoExitSeconds by one per run and broadcasts the new value.
 */
final class BroadcastTimerTask extends TimerTask {
    final NewPlayerService service;

    BroadcastTimerTask(NewPlayerService newPlayerService) {
        this.service = newPlayerService;
    }

    @Override
    public final void run() {
        synchronized (service) {
            // Timer.cancel() does not stop a run that has begun: a timer that setAutoExit replaced
            // or turned off must not count down the seconds it set.
            if (service.autoExitTask == this && service.autoExitSeconds > 0) {
                tick();
            }
        }
    }

    private void tick() {
        NewPlayerService newPlayerService = this.service;
        newPlayerService.autoExitSeconds--;
        // For example, 1 becomes 0, the app exits, and 0 is still broadcast. Values below zero are
        // clamped to 0.
        if (this.service.autoExitSeconds <= 0) {
            this.service.autoExitSeconds = 0;
            AppManager.getInstance().exitApp(this.service);
        }
        Intent intent = new Intent("com.lannorix.fm.BROADCAST_UPDATE_TIME");
        intent.putExtra("Extra_auto_senconds", this.service.autoExitSeconds);
        this.service.sendBroadcast(intent);
    }
}
