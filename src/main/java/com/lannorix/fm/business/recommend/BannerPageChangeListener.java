/*
 * Reacts to page selection in the banner pager. It converts the previous and the new pager
 * position to indexes in the recommendation list, and reports an ad exposure when the index
 * changed and the new item is an advertisement with adEnabled set. It then stores the new position
 * in the banner, forwards it to the page listener and updates the indicator dots.
 */
package com.lannorix.fm.business.recommend;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.lannorix.fm.business.newad.AdUtils;
import com.lannorix.fm.common.util.Logger;
import com.lannorix.fm.common.widget.bannnerView.LoopAdapter;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.model.HomeRecommend;

/**
 * Banner page change listener.
 *
 */
final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeBanner banner;

    BannerPageChangeListener(HomeBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        PagerAdapter adapter = banner.viewPager.getAdapter();
        int previous;
        int current;
        if (adapter instanceof LoopAdapter) {

            LoopAdapter loopAdapter = (LoopAdapter) adapter;
            previous = loopAdapter.getRealPosition(banner.previousPosition);
            current = loopAdapter.getRealPosition(position);
        } else {
            // Without a LoopAdapter the index is the position modulo the list size; for example, 5
            // items and position 12 give index 2. An empty list makes this throw
            // ArithmeticException.
            int count = banner.recommends.size();
            previous = banner.previousPosition % count;
            current = position % count;
        }

        //真实位置变化时才上报广告曝光
        if (previous != current) {

            HomeRecommend homeRecommend = banner.recommends.get(current);

            // Both conditions are needed: the item must be marked as an advertisement and the
            // banner must have ad reporting switched on.
            if (homeRecommend.getIsAdvertisement() == 1 && banner.adEnabled) {
                AdInfo adInfo = new AdInfo();
                adInfo.setExposure_url(homeRecommend.getExposure_url());
                adInfo.setSecond_exposure_url(homeRecommend.getSecond_exposure_url());
                adInfo.setId(homeRecommend.getId());
                AdUtils.reportAdEvent(banner.context, adInfo, 1);
                Logger.logDebug("dhc");
            }
            banner.previousPosition = banner.position;
            banner.position = position;
        }

        // Whatever the branch above assigned, both fields end up as the selected pager position,
        // so the next selection is compared against this page.
        banner.previousPosition = position;
        banner.position = position;
        //回调页面选中
        if (banner.pageListener != null) {
            banner.pageListener.onPageSelected(banner.position);
        }

        // updateSelectedDot reads the pager's current item rather than this position argument.
        banner.updateSelectedDot();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
