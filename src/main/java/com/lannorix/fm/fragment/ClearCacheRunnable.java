/*
 * Clears the app cache and the image loader's disk and memory caches off the main thread. It then
 * posts ClearCacheDoneRunnable to the fragment's handler so the views are updated there.
 */
package com.lannorix.fm.fragment;

import com.lannorix.lib.util.CacheUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

final class ClearCacheRunnable implements Runnable {

    final ClearCacheClickListener owner;

    ClearCacheRunnable(final ClearCacheClickListener outerClass) {
        this.owner = outerClass;
    }

    @Override
    public final void run() {
        CacheUtils.clearCache();

        ImageLoader.getInstance().clearDiskCache();

        ImageLoader.getInstance().clearMemoryCache();

        // update the size.
        owner.fragment.handler.post(new ClearCacheDoneRunnable(this));
    }
}
