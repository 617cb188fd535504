/*
 * Starts a download for one track when its row in the download list is clicked, handing the track
 * to the download manager found through the progress bar's context.
 */
package com.lannorix.fm.modules.album;

import android.view.View;

import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.lib.api2.model.Track;

final class DownloadTrackClickListener implements View.OnClickListener {
    final DownloadTracksFragment.TrackListAdapter.TrackViewHolder holder;
    final Track track;
    final DownloadTracksFragment.TrackListAdapter adapter;

    DownloadTrackClickListener(DownloadTracksFragment.TrackListAdapter trackListAdapter, DownloadTracksFragment.TrackListAdapter.TrackViewHolder trackViewHolder, Track track) {
        this.adapter = trackListAdapter;
        this.holder = trackViewHolder;
        this.track = track;
    }

    @Override
    public final void onClick(View view) {
        // The context comes from the holder's view, so the click needs no reference to a fragment
        // or activity.
        DownloadService.getManager(this.holder.progressBar.getContext()).download(this.track);
    }
}
