/*
 * Listens to scroll-direction events on a child results list and asks the owning fragment to hide
 * the soft keyboard, so it gets out of the way once the user starts scrolling.
 */
package com.lannorix.fm.modules.search;

import com.lannorix.fm.common.widget.ScrollDirectionListener;

/**
 * 滚动监听器
 */
final class SearchResultChildRetryListener extends ScrollDirectionListener {

  final SearchResultChildFragment ownerFragment;

  SearchResultChildRetryListener(SearchResultChildFragment ownerFragment) {
    this.ownerFragment = ownerFragment;
  }

  @Override
  public void onScrollUp() {
    // Both scroll directions hide the keyboard.
    ownerFragment.hideKeyboard();
  }

  @Override
  public void onScrollDown() {
    ownerFragment.hideKeyboard();
  }
}
