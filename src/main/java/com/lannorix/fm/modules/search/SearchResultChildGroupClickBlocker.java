/*
 * Consumes every group click by returning true, so tapping a header never expands or collapses its
 * group; the stored fragment is not read here.
 */
package com.lannorix.fm.modules.search;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 屏蔽group的点击
 */
final class SearchResultChildGroupClickBlocker implements ExpandableListView.OnGroupClickListener {
  final SearchResultChildFragment ownerFragment;

  SearchResultChildGroupClickBlocker(SearchResultChildFragment ownerFragment) {
    this.ownerFragment = ownerFragment;
  }

  @Override
  public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
    return true;
  }
}
