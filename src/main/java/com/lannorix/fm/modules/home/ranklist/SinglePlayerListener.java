/*
 * Refreshes the single rank list whenever the player reports a new album or a new track, and does
 * nothing if the activity holds no adapter. SingleRankListActivity registers it only between
 * onResume and onPause.
 */
package com.lannorix.fm.modules.home.ranklist;

import com.lannorix.fm.business.player.EmptyPlayerListener;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

final class SinglePlayerListener extends EmptyPlayerListener {
    SinglePlayerListener(final SingleRankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAlbumChanged(Album oldAlbum, Album newAlbum) {
        if (activity.pageAdapter != null) {
            activity.pageAdapter.refresh();
        }
    }

    @Override
    public final void onTrackChanged(Track oldTrack, Track newTrack) {
        if (activity.pageAdapter != null) {
            activity.pageAdapter.refresh();
        }
    }

    final SingleRankListActivity activity;
}
