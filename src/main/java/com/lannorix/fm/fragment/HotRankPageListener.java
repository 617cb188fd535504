/*
 * Passes each settled page selection from the ViewPager on to the hot rank fragment's selectPage,
 * and ignores scroll offsets and scroll-state changes.
 */
package com.lannorix.fm.fragment;

import android.support.v4.view.ViewPager;

final class HotRankPageListener implements ViewPager.OnPageChangeListener {
    final HotRankFragment hotRankFragment;

    HotRankPageListener(HotRankFragment hotRankFragment) {
        this.hotRankFragment = hotRankFragment;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public final void onPageSelected(int i) {
        this.hotRankFragment.selectPage(i);
    }
}
