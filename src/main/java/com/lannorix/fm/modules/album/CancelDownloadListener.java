/*
 * Negative callback for the mobile-network download dialog; choosing it starts no download and
 * leaves the selection as it was.
 */
package com.lannorix.fm.modules.album;

import com.lannorix.fm.common.util.dialog.ConfirmCallback;

final class CancelDownloadListener implements ConfirmCallback {
    final DownloadTracksFragment fragment;
    CancelDownloadListener(DownloadTracksFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public final void onConfirm() {

    }
}
