/*
 * Toggles playback from the play/pause button; taps before the player service binder connects are
 * ignored.
 */
package com.lannorix.fm.module.Play;

import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener {

    final PlayNewsActivity activity;

    PlayPauseClickListener(PlayNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.playerBinder != null)
            activity.playerBinder.togglePlayPause();
    }
}
