/*
 * Adapter row callback that passes the clicked track, together with the activity's current album,
 * to the activity's downloadTrack.
 */
package com.lannorix.fm.modules.player;

import com.lannorix.lib.api2.model.Track;

/**
 * Track 下载。
 */
final class TrackDownloadListener
        implements PlayerTrackListActivity.TrackListAdapter.TrackClickListener {

    // 持有外部类的引用。
    final PlayerTrackListActivity activity;

    TrackDownloadListener(PlayerTrackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTrackClick(Track track) {
        activity.downloadTrack(activity.album, track);
    }

}
