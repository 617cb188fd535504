package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.LannoRixApplication;

/**
 * OK of the mobile-network prompt before "start all": allows mobile downloads and resumes every
 * paused task.
 */
final class ConfirmStartAllListener implements View.OnClickListener {
    final DownloadManagerActivity activity;

    ConfirmStartAllListener(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LannoRixApplication.setMobileDownloadAllowed(true);
        activity.downloadController.resumeAll();
        activity.updatePauseButton();
    }
}
