package com.lannorix.fm.fragment;

import android.view.View;

/**
 * Share item of the player's action bar: shares the displayed album and track.
 */
final class ShareClickListener implements View.OnClickListener {
    final PlayFragment fragment;

    ShareClickListener(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.playerActivity != null) {
            fragment.playerActivity.postUpdate();
        }
    }
}
