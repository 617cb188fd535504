/*
 * Applies a complete search result to the owning fragment. On success it resets the shared
 * SearchAll, updates the child pages, notifies the pager and hides the empty-state view. A failure
 * switches the presenter, when present, to the no-network state.
 */
package com.lannorix.fm.modules.search;

import com.lannorix.fm.activity.EmptyStateView;
import com.lannorix.lib.api2.model.SearchAll;
import com.lannorix.lib.api2.reconstruct.RequestCallback;

/**
 * 请求回调
 */
final class SearchResultFragmentCallback extends RequestCallback {

  final SearchResultFragment ownerFragment;

  SearchResultFragmentCallback(SearchResultFragment ownerFragment) {
    this.ownerFragment = ownerFragment;
  }

  @Override
  public void onSuccess(Object response) {
    SearchAll result = (SearchAll) response;

    if (ownerFragment.getActivity() != null && !ownerFragment.getActivity().isFinishing()) {
      // The data is reset before updateChildren and notifyDataSetChanged, so both already see the
      // new result.
      ownerFragment.searchAll.reSetData(result);

      ownerFragment.updateChildren();
      ownerFragment.pagerAdapter.notifyDataSetChanged();
      if (ownerFragment.presenter != null) {
        ownerFragment.presenter.setState(EmptyStateView.ViewState.gone);
      }
    }
  }

  @Override
  public void onFailure(int status, String failure) {
    if (ownerFragment.presenter != null) {
      ownerFragment.presenter.setState(EmptyStateView.ViewState.noNet);
    }
  }
}
