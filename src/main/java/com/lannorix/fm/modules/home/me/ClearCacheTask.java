package com.lannorix.fm.modules.home.me;

import com.lannorix.lib.util.CacheUtils;
import com.e.a.b.d_2;

final class ClearCacheTask implements Runnable {
    final ClearCacheAction parent;

    ClearCacheTask(final ClearCacheAction parent) {
        this.parent = parent;
    }

    /**
     * Runs on a background thread. The size refresh is posted to the activity handler because
     * views must be changed on its thread.
     */
    @Override
    public final void run() {
        CacheUtils.clearCache();
        d_2.a().e();
        d_2.a().c();
        parent.activity.handler.post(new UpdateCacheSizeTask(this));
    }
}
