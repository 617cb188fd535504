package com.lannorix.fm.modules.player;

import android.view.View;

/**
 * Does nothing, but attaching it still makes the view clickable, so it takes the clicks. Used on the
 * player page (PlayerActivity) and on the download progress of a play list row (TrackListAdapter).
 */
final class NoOpClickListener implements View.OnClickListener {
    final PlayerActivity activity;
    final PlayerTrackListActivity.TrackListAdapter adapter;

    NoOpClickListener(PlayerActivity activity) {
        this.activity = activity;
        this.adapter = null;
    }

    NoOpClickListener(PlayerTrackListActivity.TrackListAdapter adapter) {
        this.activity = null;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
    }
}
