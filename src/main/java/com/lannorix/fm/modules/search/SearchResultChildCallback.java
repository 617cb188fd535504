/*
 * Handles the answer to one paged search request from a child results fragment. In every case it
 * first ends the pull-to-refresh gesture. Then it either tells the user there is nothing more to
 * load, or appends the page to the shared result, advances the page counter and refreshes the
 * fragment's state. A failure ends the gesture and shows a no-network toast.
 */
package com.lannorix.fm.modules.search;

import android.widget.ExpandableListView;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.lib.api2.model.PageResult;
import com.lannorix.lib.api2.reconstruct.RequestCallback;
import com.lannorix.lib.util.ToastUtils;

/**
 * 分页请求Callback
 */
final class SearchResultChildCallback extends RequestCallback {

  final SearchResultChildFragment ownerFragment;

  SearchResultChildCallback(SearchResultChildFragment ownerFragment) {
    this.ownerFragment = ownerFragment;
  }

  @Override
  public void onSuccess(Object response) {
    PageResult pageResult = (PageResult) response;

    // Skips all UI work when the fragment has no activity or its activity is finishing.
    if (ownerFragment.getActivity() != null && !ownerFragment.getActivity().isFinishing()) {
      ownerFragment.listView.onRefreshComplete();

      // An empty page after the first one means the end of the results. An empty first page still
      // falls through to the append branch, so refreshState runs and can show the empty state.
      if (DisplayUtil.isListEmpty(pageResult.getDataList()) && ownerFragment.page != 1) {

        ToastUtils.showToast(ownerFragment.listView.getContext(), ownerFragment.listView.getResources().getString(R.string.pull_to_refresh_bottom));
      } else {
        ownerFragment.setPage(ownerFragment.page + 1);
        ownerFragment.searchAll.addData(pageResult);

        ownerFragment.refreshState();

        ExpandableListView lView = (ExpandableListView) ownerFragment.listView.getRefreshableView();
        int firstVisibleItem = lView.getFirstVisiblePosition();
        // Moves the selection two rows below the current top row, but only when the list is
        // already scrolled and that row exists. For example, with top row 5 of 20 rows it selects
        // row 7, and with top row 0 nothing moves.
        if (firstVisibleItem > 0 && firstVisibleItem + 2 < lView.getCount()) {
          lView.setSelection(firstVisibleItem + 2);
        }
      }
    }
  }

  @Override
  public void onFailure(int status, String failure) {
    ownerFragment.listView.onRefreshComplete();
    Toast.makeText(ownerFragment.listView.getContext(), ownerFragment.listView.getContext().getString(R.string.no_net_toast),
        Toast.LENGTH_SHORT).show();
  }
}
