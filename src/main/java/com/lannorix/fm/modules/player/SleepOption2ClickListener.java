/*
 * Asks the fragment to select exit-time index 2 through selectExitTime; nothing else runs on this
 * tap.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

final class SleepOption2ClickListener implements View.OnClickListener {
    final PlayerControlFragment fragment;

    SleepOption2ClickListener(PlayerControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.selectExitTime(2);
    }
}
