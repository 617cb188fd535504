/*
 * Asks the fragment to select exit-time index 0. The other SleepOption listeners differ only in
 * the index passed.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

final class SleepOption0ClickListener implements View.OnClickListener {
    final PlayerControlFragment fragment;

    SleepOption0ClickListener(PlayerControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.selectExitTime(0);
    }
}
