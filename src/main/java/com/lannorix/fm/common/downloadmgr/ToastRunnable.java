/*
 * Carries one message and shows it as a toast through ToastUtils, using the application instance
 * as context, when it is run.
 */
package com.lannorix.fm.common.downloadmgr;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.lib.util.ToastUtils;

final class ToastRunnable implements Runnable {
    final DownloadManager downloadManager;
    final String message;

    ToastRunnable(DownloadManager downloadManager, String message) {
        this.downloadManager = downloadManager;
        this.message = message;
    }

    @Override
    public final void run() {
        ToastUtils.showToast(LannoRixApplication.getInstance(), message);
    }
}
