/*
 * Hides the soft input on the start page whenever its RecyclerView actually moves.
 */
package com.lannorix.fm.modules.search;

import android.support.v7.widget.RecyclerView;

/**
 * 滚动时关闭错误提示
 */
final class SearchStartScrollListener extends RecyclerView.OnScrollListener {

  final SearchStartFragment ownerFragment;

  SearchStartScrollListener(SearchStartFragment ownerFragment) {
    this.ownerFragment = ownerFragment;
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);

    // RecyclerView also calls onScrolled with 0 and 0 after a layout change, so this check keeps
    // the keyboard open when nothing scrolled.
    if (dx != 0 || dy != 0) {
      ownerFragment.hideSoftInput();
    }

  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    // Only defers to the base class and adds no behavior.
    super.onScrollStateChanged(recyclerView, newState);
  }
}
