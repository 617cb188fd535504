/*
 * Records an analytics event when the user switches tabs in the album pager. Only page selection
 * is tracked, so the scroll callbacks are empty.
 */
package com.lannorix.fm.modules.album;

import android.support.v4.view.ViewPager;

import com.lannorix.fm.business.analytics.StatHelper;

final class AlbumPageChangeListener implements ViewPager.OnPageChangeListener {
    final AlbumFragment fragment;

    AlbumPageChangeListener(AlbumFragment albumFragment) {
        this.fragment = albumFragment;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int selectedPage) {
        // Both events share page, event name and key, and differ only in the label value; any page
        // index other than 0 or 1 records nothing.
        if (selectedPage == 0) {
            StatHelper.recordEventParam(this.fragment.getContext(), StatHelper.PageEvent.AlbumTrackListPage, "NavBarButtonClick", "List Name", "节目");
        } else if (selectedPage == 1) {
            StatHelper.recordEventParam(this.fragment.getContext(), StatHelper.PageEvent.AlbumTrackListPage, "NavBarButtonClick", "List Name", "详情");
        }
    }
}
