/*
 * Runnable that moves the shared banner's pager forward one page with animation and, while the
 * banner's autoScrolling flag is set, schedules itself again through startAutoScroll.
 */
package com.lannorix.fm.business.recommend;

/**
 * AutoScroll the viewpager
 *
 */
final class AutoScrollTask implements Runnable {
    final HomeBanner banner;

    AutoScrollTask(HomeBanner banner) {
        this.banner = banner;
    }

    @Override
    public final void run() {
        banner.position++;
        banner.viewPager.setCurrentItem(banner.position, true);
        if (banner.autoScrolling) {
            banner.startAutoScroll();
        }
    }
}
