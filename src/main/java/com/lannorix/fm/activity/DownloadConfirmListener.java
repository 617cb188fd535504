package com.lannorix.fm.activity;

import android.content.DialogInterface;

import com.lannorix.fm.LannoRixApplication;

/** The mobile-network dialog's confirm button: allows mobile downloads, then downloads all tracks. */
final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final PlayListActivity activity;

    DownloadConfirmListener(PlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LannoRixApplication.setMobileDownloadAllowed(true);
        activity.downloadAllTracks();
    }
}
