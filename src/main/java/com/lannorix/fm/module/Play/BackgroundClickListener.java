/*
 * Toggles play and pause when the background image is tapped. It does nothing until the player
 * service binder has been connected.
 */
package com.lannorix.fm.module.Play;

import android.view.View;

final class BackgroundClickListener implements View.OnClickListener {

    final PlayNewsActivity activity;

    BackgroundClickListener(PlayNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.playerBinder != null)
            activity.playerBinder.togglePlayPause();
    }
}
