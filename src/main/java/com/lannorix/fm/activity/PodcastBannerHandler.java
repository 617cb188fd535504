/*
 * Advances the podcast banner pager by one page on each message and wraps to the first page after
 * the last. It does nothing when there is at most one banner.
 */
package com.lannorix.fm.activity;

import android.os.Handler;
import android.os.Message;

final class PodcastBannerHandler extends Handler {
    final PodcastActivity activity;

    PodcastBannerHandler(PodcastActivity podcastActivity) {
        this.activity = podcastActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (this.activity.banners.size() > 1) {
            // The wrap uses the adapter's page count, so with 3 pages an offset of 2 becomes
            // (2+1)%3 = 0.
            this.activity.listOffset = (this.activity.listOffset + 1) % this.activity.bannerPager.getAdapter().getCount();
            this.activity.bannerPager.setCurrentItem(this.activity.listOffset, false);
        }
        super.handleMessage(msg);
    }
}
