/*
 * Hides the search activity's keyboard as soon as the results pager moves; page selection and
 * scroll-state changes do nothing.
 */
package com.lannorix.fm.modules.search;

import android.support.v4.view.ViewPager;

/**
 * 页面变化时候调整输入键盘
 */
final class SearchResultPageChangeListener implements ViewPager.OnPageChangeListener {

  final SearchResultFragment ownerFragment;

  SearchResultPageChangeListener(SearchResultFragment ownerFragment) {
    this.ownerFragment = ownerFragment;
  }


  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // The cast requires the host activity to be SearchActivity, and the null check covers a
    // detached fragment. onPageScrolled fires many times during one swipe, so hideKeyboard is
    // called repeatedly.
    SearchActivity searchActivity = (SearchActivity) ownerFragment.getActivity();
    if (searchActivity != null) {
      searchActivity.hideKeyboard();
    }
  }

  @Override
  public void onPageSelected(int position) {
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }
}
