/*
 * Confirm callback for the mobile-network download dialog: it marks mobile downloads as allowed
 * application-wide, then downloads the fragment's selected tracks.
 */
package com.lannorix.fm.modules.album;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.common.util.dialog.ConfirmCallback;

final class ConfirmDownloadListener implements ConfirmCallback {
    final DownloadTracksFragment fragment;
    ConfirmDownloadListener(DownloadTracksFragment fragment){
        this.fragment =fragment;
    }
    @Override
    public final void onConfirm() {
        LannoRixApplication.getInstance().setMobileDownloadAllowed(true);
        fragment.downloadSelectedTracks();
    }
}
