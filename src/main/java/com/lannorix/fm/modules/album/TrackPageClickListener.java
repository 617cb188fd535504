/*
 * Switches the track list to the tapped page label and closes the picker. The zero-based tag
 * becomes a one-based page number, e.g. tag 2 loads page 3.
 */
package com.lannorix.fm.modules.album;

import android.view.View;

final class TrackPageClickListener implements View.OnClickListener {
    final AlbumTracksFragment fragment;

    TrackPageClickListener(AlbumTracksFragment albumFragment) {
        this.fragment = albumFragment;
    }

    @Override
    public final void onClick(View view) {
        // Views without an Integer tag are ignored.
        if (view.getTag() instanceof Integer) {
            int pageIndex = ((Integer) view.getTag()).intValue();
            this.fragment.loadTracks(pageIndex + 1);
            this.fragment.pageIndexAdapter.setSelectedIndex(pageIndex);
            this.fragment.album.setCurrentPage(pageIndex + 1);
            this.fragment.pageIndexView.setVisibility(View.GONE);
            this.fragment.dividerView.setVisibility(View.GONE);
        }
    }
}
