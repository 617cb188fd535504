/*
 * Clears all pending callbacks and messages on the fragment's handler, since null matches every
 * token, then posts a fresh PreviousRunnable. Only the latest queued tap is left to run.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

final class PreviousClickListener implements View.OnClickListener {
    final PlayerControlFragment fragment;

    PreviousClickListener(PlayerControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.handler.removeCallbacksAndMessages(null);
        fragment.handler.post(new PreviousRunnable(this));
    }
}
