/*
 * Forwards a click on a row's download button to that row's select box through performClick, so
 * both controls share the select box's own click handling.
 */
package com.lannorix.fm.modules.album;

import android.view.View;

final class DownloadButtonClickListener implements View.OnClickListener {
    final DownloadTracksFragment.TrackListAdapter.TrackViewHolder holder;
    final DownloadTracksFragment.TrackListAdapter adapter;

    DownloadButtonClickListener(DownloadTracksFragment.TrackListAdapter trackListAdapter, DownloadTracksFragment.TrackListAdapter.TrackViewHolder trackViewHolder) {
        this.adapter = trackListAdapter;
        this.holder = trackViewHolder;
    }

    @Override
    public final void onClick(View view) {
        this.holder.selectBox.performClick();
    }
}
