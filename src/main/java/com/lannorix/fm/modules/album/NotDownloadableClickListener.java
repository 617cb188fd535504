/*
 * Click handler for rows whose track cannot be downloaded. It shows a short toast with the
 * not-downloadable message, using the select box's context.
 */
package com.lannorix.fm.modules.album;

import android.view.View;
import android.widget.Toast;

import com.lannorix.fm.R;

final class NotDownloadableClickListener implements View.OnClickListener {
    final DownloadTracksFragment.TrackListAdapter.TrackViewHolder holder;
    final DownloadTracksFragment.TrackListAdapter adapter;

    NotDownloadableClickListener(DownloadTracksFragment.TrackListAdapter trackListAdapter, DownloadTracksFragment.TrackListAdapter.TrackViewHolder trackViewHolder) {
        this.adapter = trackListAdapter;
        this.holder = trackViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // No download or selection change happens here.
        Toast.makeText(this.holder.selectBox.getContext(), this.holder.selectBox.getContext().getString(R.string.sorry_not_downloadable), Toast.LENGTH_SHORT).show();
    }
}
