/*
 * Opens the fragment's track list, then records a player-page analytics event. Unlike the comment
 * listeners, it opens the screen before logging the event.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;

final class PlayListClickListener implements View.OnClickListener {
    final PlayerControlFragment fragment;

    PlayListClickListener(PlayerControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.openTrackList();
        StatHelper.recordEventParam(fragment.getContext(), StatHelper.PageEvent.Player,
                "ListClick", "ListClick", "ListClick");
    }
}
