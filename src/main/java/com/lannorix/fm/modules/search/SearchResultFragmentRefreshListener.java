/*
 * Acts as an action callback that reloads hot words for the owning fragment, using its root view's
 * context.
 */
package com.lannorix.fm.modules.search;

import com.lannorix.fm.common.util.dialog.ActionCallback;

final class SearchResultFragmentRefreshListener implements ActionCallback {
  final SearchResultFragment ownerFragment;

  SearchResultFragmentRefreshListener(SearchResultFragment ownerFragment) {
    this.ownerFragment = ownerFragment;
  }

  @Override
  public void onAction() {
    // Requires rootView to be set, because its context is read on every action.
    ownerFragment.loadHotWords(ownerFragment.rootView.getContext());
  }
}
