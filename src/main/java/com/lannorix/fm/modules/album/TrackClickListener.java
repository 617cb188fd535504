/*
 * Row click handler that passes a track tap to the adapter's item-click listener, along with the
 * holder's position and the track captured when this handler was built.
 */
package com.lannorix.fm.modules.album;

import android.view.View;

import com.lannorix.lib.api2.model.Track;

final class TrackClickListener
        implements View.OnClickListener {
    final AlbumTracksFragment.TrackAdapter parent;

    final AlbumTracksFragment.TrackAdapter.TrackViewHolder holder;

    final Track track;

    TrackClickListener(AlbumTracksFragment.TrackAdapter parent, AlbumTracksFragment.TrackAdapter.TrackViewHolder holder, Track track)
    {
        this.parent = parent;
        this.holder = holder;
        this.track = track;
    }

    public final void onClick(View view)
    {
        // When no listener is set, the tap is ignored. The position is looked up at tap time
        // rather than stored, so it follows any shift in the adapter's data.
        if (this.parent.listener != null) {
            this.parent.listener.onItemClick(this.parent.getDataPosition(this.holder), this.track);
        }
    }
}
