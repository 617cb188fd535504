/*
 * A tap only asks the fragment to dismiss its exit-time popup; this listener does nothing else.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

final class PauseButtonClickListener implements View.OnClickListener {
    final PlayerControlFragment fragment;

    PauseButtonClickListener(PlayerControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.dismissExitTimePopup();
    }
}
