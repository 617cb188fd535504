/*
 * Clears all pending callbacks and messages on the fragment's handler, since null matches every
 * token, then posts a fresh NextRunnable. Quick repeated taps therefore leave only the latest one
 * queued.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
    final PlayerControlFragment fragment;

    NextClickListener(PlayerControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.handler.removeCallbacksAndMessages(null);
        fragment.handler.post(new NextRunnable(this));
    }
}
