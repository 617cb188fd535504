/*
 * Pauses and resumes NewPlayerService as Android audio focus moves. Any loss of focus while the
 * binder reports PLAYING and no call is active pauses playback and sets pausedByFocus. Regaining
 * focus resumes only when that flag is set.
 */
package com.lannorix.fm.business.player;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final NewPlayerService service;

    AudioFocusListener(NewPlayerService newPlayerService) {
        this.service = newPlayerService;
    }

    @Override
    public final void onAudioFocusChange(int i) {
        switch (i) {
            // A ducking loss (-3) is not turned into a lower volume here; it pauses exactly like a
            // transient loss (-2).
            case -3:
                // During a call the pause is left to PhoneCallListener, so pausedByFocus stays
                // false.
                if (this.service.binder != null && this.service.binder.getPlayState() == PlayState.PLAYING && !this.service.isInCall()) {
                    this.service.pause();
                    this.service.pausedByFocus = true;
                    return;
                }
                return;
            case -2:
                if (this.service.binder != null && this.service.binder.getPlayState() == PlayState.PLAYING && !this.service.isInCall()) {
                    this.service.pause();
                    this.service.pausedByFocus = true;
                    return;
                }
                return;
            case -1:
                if (this.service.binder != null && this.service.binder.getPlayState() == PlayState.PLAYING && !this.service.isInCall()) {
                    this.service.pause();
                    this.service.pausedByFocus = true;
                }
                // A permanent loss (-1) also abandons the focus request, so after this the
                // listener gets no further focus changes until focus is requested again.
                if (this.service.audioManager != null) {
                    this.service.audioManager.abandonAudioFocus(this.service.audioFocusListener);
                    return;
                }
                return;
            case 1:
                // Only a pause that this listener caused is undone, and the flag is cleared on
                // every gain.
                if (this.service.pausedByFocus) {
                    this.service.play();
                }
                this.service.pausedByFocus = false;
                return;
            default:
                return;
        }
    }
}
