/*
 * Pauses playback while PLAYING when the call state leaves idle (0), and sets pausedByCall. On
 * return to idle it resumes if either a call or audio focus had paused playback, then clears only
 * pausedByCall.
 */
package com.lannorix.fm.business.player;

import android.telephony.PhoneStateListener;

final class PhoneCallListener extends PhoneStateListener {
    final NewPlayerService service;

    PhoneCallListener(NewPlayerService newPlayerService) {
        this.service = newPlayerService;
    }

    @Override
    public final void onCallStateChanged(int i, String str) {
        if (i == 0) {
            if (this.service.pausedByCall || this.service.pausedByFocus) {
                this.service.play();
            }
            this.service.pausedByCall = false;
        } else if (this.service.binder != null && this.service.binder.getPlayState() == PlayState.PLAYING) {
            this.service.pause();
            this.service.pausedByCall = true;
        }
    }
}
