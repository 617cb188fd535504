/*
 * Records a MyNews NavBarClick analytics event each time a message-center tab page is selected,
 * with tabTitles[position] as the Sub Category Name value. The two scroll callbacks do nothing.
 */
package com.lannorix.fm.activity;

import android.support.v4.view.ViewPager;

import com.lannorix.fm.business.analytics.StatHelper;

final class MessageCenterPageChangeListener implements ViewPager.OnPageChangeListener {
    final MessageCenterActivity activity;

    MessageCenterPageChangeListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int position) {

    }

    @Override
    public final void onPageSelected(int position) {
        // tabTitles needs an entry for every pager position, or this lookup goes out of bounds.
        StatHelper.recordEventParam(this.activity, StatHelper.PageEvent.MyNews, "NavBarClick", "Sub Category Name", this.activity.tabTitles[position]);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
