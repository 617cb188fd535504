package com.lannorix.lib.b;

import android.content.Context;
import android.media.AudioManager;

import com.lannorix.fm.LannoRixApplication;

/**
 * The tap sound of the player controls.
 */
public final class SoundEffects {
    private SoundEffects() {
    }

    /** Plays the system key click. */
    public static void play() {
        AudioManager audio = (AudioManager) LannoRixApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            audio.playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    }
}
