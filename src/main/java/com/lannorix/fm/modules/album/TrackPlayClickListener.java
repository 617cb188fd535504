/*
 * Handles a click on a track's download control, with the track position taken from the view tag.
 * When TrackRangeHelper.isPlayerBusy is true the track downloads at once. Otherwise a dialog asks
 * first: PlayConfirmListener downloads on confirm and CancelListener does nothing.
 */
package com.lannorix.fm.modules.album;

import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.business.TrackRangeHelper;
import com.lannorix.fm.common.util.dialog.MessageDialog;
import com.lannorix.lib.api2.model.Track;

final class TrackPlayClickListener implements View.OnClickListener {
    final AlbumTracksFragment fragment;

    TrackPlayClickListener(AlbumTracksFragment albumFragment) {
        this.fragment = albumFragment;
    }

    @Override
    public final void onClick(View view) {
        if (view.getTag() instanceof Integer) {
            int position = ((Integer) view.getTag()).intValue();
            if (TrackRangeHelper.isPlayerBusy()) {
                this.fragment.downloadTrack(this.fragment.album, (Track) this.fragment.album.getTrackList().get(position));
            } else {
                // The dialog receives its message, confirm text, cancel text and icon as resource
                // ids.
                MessageDialog.showOperationSpecial(view.getContext(), Integer.valueOf(R.string.setting_gprs_save_close_tip_string), Integer.valueOf(R.string.exit_confirm), Integer.valueOf(R.string.exit_cancel), Integer.valueOf(R.drawable.network_xhdpi), new PlayConfirmListener(this, position), new CancelListener(this));
            }
        }
    }
}
