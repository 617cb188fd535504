/*
 * Handles taps on a track's download control when the track cannot be downloaded: it shows a toast
 * with the not-downloadable message, using the holder's download icon as the Context source.
 */
package com.lannorix.fm.modules.album;

import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.lib.util.ToastUtils;

final class AlbumTrackNotDownloadableClickListener implements View.OnClickListener {
    final AlbumTracksFragment.TrackAdapter parent;

    final AlbumTracksFragment.TrackAdapter.TrackViewHolder holder;

    AlbumTrackNotDownloadableClickListener(AlbumTracksFragment.TrackAdapter parent, AlbumTracksFragment.TrackAdapter.TrackViewHolder holder) {
        this.parent = parent;
        this.holder = holder;
    }

    /**
     * The holder's downloadIcon must still be attached to a view when tapped, because its Context
     * supplies both the string lookup and the toast.
     */
    public final void onClick(View v) {
        ToastUtils.showToast(this.holder.downloadIcon.getContext(), this.holder.downloadIcon.getContext().getString(R.string.sorry_not_downloadable));
    }
}
