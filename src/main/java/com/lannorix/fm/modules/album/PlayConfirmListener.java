/*
 * Confirm handler for the download dialog. It turns on the application-wide mobile download
 * permission and then downloads the track at the stored position in the fragment's album.
 */
package com.lannorix.fm.modules.album;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.common.util.dialog.ConfirmCallback;
import com.lannorix.lib.api2.model.Track;

final class PlayConfirmListener implements ConfirmCallback {
    final int position;
    final TrackPlayClickListener listener;

    PlayConfirmListener(TrackPlayClickListener trackPlayClickListener, int position) {
        this.listener = trackPlayClickListener;
        this.position = position;
    }

    @Override
    public final void onConfirm() {
        LannoRixApplication.getInstance();
        LannoRixApplication.setMobileDownloadAllowed(true);
        // position indexes the album's track list as captured when the dialog was opened; it is
        // not checked again here.
        this.listener.fragment.downloadTrack(this.listener.fragment.album, (Track) this.listener.fragment.album.getTrackList().get(this.position));
    }
}
