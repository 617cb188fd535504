/*
 * Receives HomeBanner page-selection callbacks for a RankColumnAdapter, keeping the adapter but
 * doing nothing when a page is selected.
 */
package com.lannorix.fm.adapters;

import com.lannorix.fm.business.recommend.HomeBanner;

final class BannerPageListener implements HomeBanner.PageSelectListener {
    final RankColumnAdapter adapter;

    BannerPageListener(RankColumnAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onPageSelected(int page) {
    }
}
