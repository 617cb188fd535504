/*
 * Follows page changes of the ClassifyAlbumListActivity pager, reaching the activity through the
 * callback that created it. A selected page becomes currentIndex and the matching popup tag, and
 * it is logged as a navigation event unless firstLoad is set. While the pager scrolls, a type "0"
 * category makes the rank layout depend on whether page 1 is current.
 */
package com.lannorix.fm.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;

final class ClassifyAlbumListPageListener implements ViewPager.OnPageChangeListener {
    final ClassifyAlbumListCallback callback;

    ClassifyAlbumListPageListener(ClassifyAlbumListCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int selectIndex) {
        callback.activity.currentIndex = selectIndex;
        callback.activity.slidePanel.selectTag(selectIndex);
        if (callback.activity.firstLoad) {
            callback.activity.onFirstPageSelected();
        } else {
            StatHelper.recordEventParam(callback.activity,
                    StatHelper.PageEvent.SubChannel, "NavBarClick",
                    "Sub Category Name",
                    callback.activity.category.getTitle() + "_"
                            + callback.activity.subCategories.get(selectIndex).getTitle());
        }
        // currentIndex was assigned selectIndex above, so this holds unless onFirstPageSelected
        // changes it.
        if (callback.activity.currentIndex == selectIndex) {
            callback.activity.tabLayout.updateSelectedTab();
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (callback.activity.hasTypeZeroCategory) {
            // Page 1 hides the rank layout and, outside the classify fragment, shows the category
            // title ("" if null); every other page shows it.
            if (callback.activity.currentIndex == 1) {
                if (!callback.activity.fromClassifyFragment) {
                    callback.activity.titleView.setText(callback.activity.category.getTitle() == null ? "" : callback.activity.category.getTitle());
                }
                callback.activity.rankLayout.setVisibility(View.INVISIBLE);
            } else {
                callback.activity.rankLayout.setVisibility(View.VISIBLE);
            }
            callback.activity.selectSecondTab = false;
        }
    }
}
