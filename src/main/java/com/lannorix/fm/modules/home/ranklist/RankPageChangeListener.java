/*
 * Logs an analytics event and a debug line each time the user lands on a different period tab. It
 * reads the tab title from the array passed in by RankListPagesActivity. The page position indexes
 * that array directly, so the array must follow the pager's page order. Scroll callbacks are
 * ignored.
 */
package com.lannorix.fm.modules.home.ranklist;

import android.support.v4.view.ViewPager;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.common.util.Logger;

final class RankPageChangeListener implements ViewPager.OnPageChangeListener {
    final RankListPagesActivity activity;
    final String[] titles;

    /**
     * Initializes a new instance of RankPageChangeListener.
     */
    RankPageChangeListener(final RankListPagesActivity activity, final String[] names) {
        this.activity = activity;
        titles = names;
    }

    @Override
    public final void onPageScrolled(final int i, final float v, final int i1) {
    }

    @Override
    public final void onPageSelected(final int i) {
        StatHelper.recordEventParam(activity, StatHelper.PageEvent.TopRank, "SystemListPage_NavBarClick", "Time Name", titles[i]);
        Logger.logJoined("onPageSelected", titles[i]);
    }

    @Override
    public final void onPageScrollStateChanged(final int i) {
    }

}
