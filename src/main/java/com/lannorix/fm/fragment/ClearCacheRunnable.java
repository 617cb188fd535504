package com.lannorix.fm.fragment;

import com.lannorix.lib.util.CacheUtils;
import com.e.a.b.d_2;

/**
 * Clears caches on a background thread.
 */
final class ClearCacheRunnable implements Runnable {

    final ClearCacheClickListener owner;

    ClearCacheRunnable(final ClearCacheClickListener outerClass) {
        this.owner = outerClass;
    }

    @Override
    public final void run() {
        CacheUtils.clearCache();

        d_2.a().e();

        d_2.a().c();

        // update the size.
        owner.fragment.handler.post(new ClearCacheDoneRunnable(this));
    }
}
