package com.lannorix.fm.fragment;

import android.view.View;

/**
 * Play-list item of the player's action bar: opens the play list.
 */
final class TrackListClickListener implements View.OnClickListener {
    final PlayFragment fragment;

    TrackListClickListener(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.playerActivity != null) {
            fragment.playerActivity.showPlayList();
        }
    }
}
