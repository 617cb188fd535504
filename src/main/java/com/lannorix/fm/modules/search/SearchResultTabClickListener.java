/*
 * Switches the results pager to the page whose search type code matches the clicked tab's tag.
 * Each pager position is the index of its code in searchTypes.
 */
package com.lannorix.fm.modules.search;

import android.view.View;

/**
 * 点击时把viewpager切换到对应的页面
 */
final class SearchResultTabClickListener implements View.OnClickListener {

  final SearchResultFragment ownerFragment;

  SearchResultTabClickListener(SearchResultFragment ownerFragment) {
    this.ownerFragment = ownerFragment;
  }

  @Override
  public void onClick(View v) {
    Object tag = v.getTag();

    if (tag != null) {
      int position = 0;
      // Every entry is scanned, so with duplicate codes the last index wins. An unknown code
      // leaves position 0, the same as a match at index 0. A tag that is not an Integer throws
      // ClassCastException.
      for (int i = 0; i < SearchResultFragment.searchTypes.length; i++) {
        if (((Integer) tag).intValue() == SearchResultFragment.searchTypes[i]) {
          position = i;
        }
      }

      if (position >= 0 && position < SearchResultFragment.searchTypes.length) {
        ownerFragment.viewPager.setCurrentItem(position);
      }
    }
  }
}
