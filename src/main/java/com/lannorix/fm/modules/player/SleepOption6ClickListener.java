/*
 * Asks the fragment to select exit-time index 6, the highest index any SleepOption listener passes
 * to selectExitTime.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

final class SleepOption6ClickListener implements View.OnClickListener {
    final PlayerControlFragment fragment;

    SleepOption6ClickListener(PlayerControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.selectExitTime(6);
    }
}
