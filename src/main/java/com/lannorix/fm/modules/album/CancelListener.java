/*
 * Cancel handler for the download dialog opened by TrackPlayClickListener; confirming it does
 * nothing, so no download starts.
 */
package com.lannorix.fm.modules.album;

import com.lannorix.fm.common.util.dialog.ConfirmCallback;

final class CancelListener implements ConfirmCallback {
    final TrackPlayClickListener listener;

    CancelListener(TrackPlayClickListener trackPlayClickListener) {
        this.listener = trackPlayClickListener;
    }

    @Override
    public final void onConfirm() {
    }
}
