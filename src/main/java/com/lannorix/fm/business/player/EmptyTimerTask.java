/*
 * TimerTask whose run does nothing; it keeps the service reference but never reads it.
 */
package com.lannorix.fm.business.player;

import java.util.TimerTask;

final class EmptyTimerTask extends TimerTask {
    final NewPlayerService service;

    EmptyTimerTask(NewPlayerService newPlayerService) {
        this.service = newPlayerService;
    }

    @Override
    public final void run() {
    }
}
