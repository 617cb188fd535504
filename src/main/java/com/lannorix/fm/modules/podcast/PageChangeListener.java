/*
 * Keeps the podcast activity's tag list and tab layout in step with the ViewPager. On each page
 * selection it stores the index as tabIndex, marks that tag selected and redraws the tag adapter.
 * Scroll callbacks do nothing.
 */
package com.lannorix.fm.modules.podcast;

import android.support.v4.view.ViewPager;

import com.lannorix.fm.business.analytics.StatHelper;

/** ViewPager当前页面变化 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PodcastActivity activity;

    PageChangeListener(PodcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.activity.tabIndex = position;
        // The selection is set before notifyDataSetChanged so that the redrawn tag cells show the
        // new highlight.
        this.activity.tagAdapter.setSelectedPosition(position);
        this.activity.tagAdapter.notifyDataSetChanged();
        // The first selection only clears firstLoad instead of being logged. Only later page
        // changes record a nav bar click with the tag label.
        if (this.activity.firstLoad) {
            PodcastActivity.clearFirstLoad(this.activity);
        } else {
            // getTagAt(position) relies on the tag adapter and the pager using the same indexes,
            // and the tag's text becomes the logged sub-category.
            StatHelper.recordEventParam(this.activity, StatHelper.PageEvent.PodcasterRecommendArea, "NavBarClick", "Sub Category Name",
                    this.activity.tagAdapter.getTagAt(position).getText());
        }
        if (this.activity.tabIndex == position) {
            this.activity.tabLayout.updateSelectedTab();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
