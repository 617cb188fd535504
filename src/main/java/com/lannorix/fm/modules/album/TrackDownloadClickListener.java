/*
 * Starts a download of one track when the download control on its album track row is clicked. The
 * manager is looked up through the context of the row's progress view.
 */
package com.lannorix.fm.modules.album;

import android.view.View;

import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.lib.api2.model.Track;

final class TrackDownloadClickListener implements View.OnClickListener {
    final AlbumTracksFragment.TrackAdapter.TrackViewHolder holder;
    final Track track;
    final AlbumTracksFragment.TrackAdapter adapter;

    TrackDownloadClickListener(AlbumTracksFragment.TrackAdapter trackAdapter, AlbumTracksFragment.TrackAdapter.TrackViewHolder trackViewHolder, Track track) {
        this.adapter = trackAdapter;
        this.holder = trackViewHolder;
        this.track = track;
    }

    @Override
    public final void onClick(View view) {
        DownloadService.getManager(this.holder.progressView.getContext()).download(this.track);
    }
}
