/*
 * Wraps one intent so that running this runnable passes it to DownloadService.handleIntent on
 * whatever thread runs it.
 */
package com.lannorix.fm.common.downloadmgr;

import android.content.Intent;

final class ServiceIntentRunnable implements Runnable {
    final DownloadService downloadService;
    final Intent intent;

    ServiceIntentRunnable(DownloadService downloadService,
                          Intent intent) {
        this.downloadService = downloadService;
        this.intent = intent;
    }

    @Override
    public final void run() {
        DownloadService.handleIntent(intent);
    }
}
