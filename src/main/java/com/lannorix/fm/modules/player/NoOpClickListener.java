package com.lannorix.fm.modules.player;

import android.view.View;

/**
 * Does nothing, but attaching it still makes the view clickable, so it takes the clicks.
 */
final class NoOpClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    NoOpClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    }
}
