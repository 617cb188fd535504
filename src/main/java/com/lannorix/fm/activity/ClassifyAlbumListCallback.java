/*
 * Handles the sub-category response for ClassifyAlbumListActivity by writing into the activity's
 * package-visible fields. On success it stores the sub-categories and builds the pager adapter,
 * tag popup and page listener. It then wires them to the view pager and tab strip, and on a first
 * load picks the starting page and calls onTabsLoaded. On failure it shows the empty view, hides
 * the rank and slide-down controls and toasts a network notice.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.adapters.TagSelectPopup;
import com.lannorix.fm.common.widget.SingleLineMultiLineView;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.SubCategory;
import com.lannorix.lib.api2.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

final class ClassifyAlbumListCallback extends ApiCallback {
    /**
     * Package-visible so ClassifyAlbumListPageListener can reach the activity through this
     * callback.
     */
    final ClassifyAlbumListActivity activity;

    ClassifyAlbumListCallback(ClassifyAlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (activity.fromClassifyFragment) {
            activity.setTabsVisible(true);
        } else {
            activity.setTabsVisible(false);
        }
        activity.showViewPager();
        new SubCategory();
        // View building is skipped for a finishing or destroyed activity, but the width check and
        // first-load block below still run.
        if (!activity.isFinishingOrDestroyed()) {
            if (response != null) {
                // Only code 0 counts as success; any other code leaves subCategories and the pager
                // as they were.
                if (response.getCode() == 0) {
                    activity.subCategories = (ArrayList<SubCategory>) response.getData();
                    if (activity.subCategories != null && !activity.subCategories.isEmpty()) {
                        // The loop stops at the first type "0" entry, and each earlier entry
                        // clears both flags. Types ["1","0"] leave both true; ["1","2"] leave both
                        // false; a null or empty list keeps their old values.
                        for (SubCategory category : activity.subCategories) {
                            if (!StringUtil.isEmpty(category.getType()) && category.getType().equals("0")) {
                                activity.selectSecondTab = true;
                                activity.hasTypeZeroCategory = true;
                                break;
                            }else{
                                activity.selectSecondTab = false;
                                activity.hasTypeZeroCategory = false;
                            }
                        }
                    }

                    activity.tabLayout.setIndicatorColor(activity.getResources().getColor(R.color.orange));
                    activity.categoryGroup.setSubCategories(activity.subCategories);
                    List<SingleLineMultiLineView.Item> tabItems = new ArrayList<SingleLineMultiLineView.Item>();
                    // One tab item per sub-category, in pager order, so popup tag index and page
                    // index match.
                    for (SubCategory category : activity.categoryGroup.getSubCategories()) {
                        tabItems.add(new SingleLineMultiLineView.Item(category.getTitle()));
                    }

                    activity.pagerAdapter = new ClassifyAlbumListActivity.AlbumPagerAdapter(activity.tabLayout, activity, activity.category,
                            activity.subCategories, activity.itemClickListener, activity.selectSecondTab, activity.sortType, activity.rankLayout);

                    activity.slidePanel = new TagSelectPopup(activity,
                            tabItems, activity.viewPager);

                    activity.viewPager.setAdapter(activity.pagerAdapter);
                    activity.tabLayout.setViewPager(activity.viewPager);
                    activity.viewPager.setOnPageChangeListener(new ClassifyAlbumListPageListener(this));
                }
            }
        }

        int screenWidth;
        WindowManager wm;
        wm = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        if (activity.tabLayout != null) {
            // Shown when the tabs nearly fill the screen: on a 1080-pixel screen, tabs 1000 pixels
            // wide or more (1000 >= 1080 - 80) show the button. It is never hidden here.
            if (activity.tabLayout.getTabsWidth() >= screenWidth - 80) {
                activity.slideDownButton.setVisibility(View.VISIBLE);
            }
        }

        if (!activity.loaded) {
            if (activity.hasTypeZeroCategory) {
                // A type "0" category opens page 1 only while the tab strip is visible;
                // selectSecondTab is cleared either way.
                if (activity.selectSecondTab) {
                    if (activity.tabsLayout.getVisibility() == View.VISIBLE) {
                        activity.viewPager.setCurrentItem(1);
                        activity.slidePanel.selectTag(1);
                    }
                }
                activity.selectSecondTab = false;
            }
            if (activity.subCategories != null && activity.subCategories.size() > 0) {
                // No break: the last sub-category whose id matches the wanted one wins, and it
                // overrides the page-1 choice above.
                for (int i = 0; i < activity.subCategories.size(); i++) {
                    if (activity.category.getSubcategoryId() == activity.subCategories.get(i).getId()) {
                        activity.viewPager.setCurrentItem(i);
                    }
                }
            }
            activity.onTabsLoaded();
        }
    }

    @Override
    public final void onFailure(ApiResponse response) {
        // Tab visibility follows the same rule as onSuccess; the pager is left untouched.
        activity.emptyView.showEmpty();
        if (activity.fromClassifyFragment) {
            activity.setTabsVisible(true);
        } else {
            activity.setTabsVisible(false);
        }
        activity.rankLayout.setVisibility(View.INVISIBLE);
        activity.slideDownButton.setVisibility(View.INVISIBLE);
        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.common_network_problem_notice), Toast.LENGTH_SHORT).show();
    }
}
