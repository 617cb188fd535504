/*
 * Forwards a tap to the fragment's listener as onPlay and does nothing when no listener is set.
 * The same call is made whatever the playback state.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

final class PlayToggleClickListener implements View.OnClickListener {
    final PlayerControlFragment fragment;

    PlayToggleClickListener(PlayerControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.listener != null) {
            fragment.listener.onPlay();
        }
    }
}
