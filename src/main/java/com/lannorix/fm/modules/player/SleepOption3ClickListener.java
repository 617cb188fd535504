/*
 * Asks the fragment to select exit-time index 3 through selectExitTime; nothing else runs on this
 * tap.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

final class SleepOption3ClickListener implements View.OnClickListener {
    final PlayerControlFragment fragment;

    SleepOption3ClickListener(PlayerControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.selectExitTime(3);
    }
}
