/*
 * Runs on the thread started by ClearCacheAction. It empties the app cache and the image loader's
 * disk and memory caches, then posts UpdateCacheSizeTask to the activity's handler to refresh the
 * size label.
 */
package com.lannorix.fm.modules.home.me;

import com.lannorix.lib.util.CacheUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

final class ClearCacheTask implements Runnable {
    final ClearCacheAction parent;

    ClearCacheTask(final ClearCacheAction parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        CacheUtils.clearCache();
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        parent.activity.handler.post(new UpdateCacheSizeTask(this));
    }
}
