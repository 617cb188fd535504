/*
 * Runs on the activity's handler after a cache clear. It shows the formatted size of the app's
 * files directory in the cache total label.
 */
package com.lannorix.fm.modules.home.me;

import com.lannorix.lib.util.FileSizeUtil;

final class UpdateCacheSizeTask implements Runnable {
    final ClearCacheTask parent;

    UpdateCacheSizeTask(ClearCacheTask parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.parent.activity.cacheTotalText.setText(
                FileSizeUtil.formatSize(
                        FileSizeUtil.dirSize(parent.parent.activity.getFilesDir())));
    }
}
