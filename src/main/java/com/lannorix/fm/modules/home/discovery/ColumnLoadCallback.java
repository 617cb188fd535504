/*
 * Applies the home column response to a HomeFragment, receiving the cached result through
 * onSuccess and the network result through onFailure. Both keep only columns with a non-empty type
 * and look for a guess-like column. The cached path only flags that column and leaves display to
 * onFinish through the refreshing flag. The network path loads the guess-like data and shows the
 * columns right away. Every handler returns early unless the fragment is attached and its activity
 * alive, and both result paths store the new keys as province and city.
 */
package com.lannorix.fm.modules.home.discovery;

import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Column;

import java.util.List;

final class ColumnLoadCallback
  implements HomeFragment.ColumnLoader.LoadCallback
{
  final HomeFragment fragment;
  
  ColumnLoadCallback(HomeFragment homeFragment) {
    fragment = homeFragment;
  }
  
  /**
   * Receives the cached response. It rebuilds the columns and sets refreshing, so onFinish shows
   * them if no network response replaces them.
   */
  @Override
public final void onSuccess(String pageKey, String nationalKey, ApiResponse response)
  {
    int i = 0;
    // Guards against a detached fragment or a finishing activity, whose views must not be touched.
    if ((fragment.getActivity() != null) && (!fragment.getActivity().isFinishing()) && (fragment.isAdded()))
    {
      fragment.listView.onRefreshComplete();
      // Clearing before the code check means a failed response leaves no columns, so onFinish
      // shows the empty state; pendingColumns may still point at an earlier response's data list,
      // which is emptied too.
      fragment.pendingColumns.clear();
      fragment.columns.clear();
      if ((response != null) && (response.getCode() == 0))
      {
        if (response.getData() != null) {
          // From here pendingColumns is the response's own list, not a copy.
          fragment.pendingColumns = ((List)response.getData());
        }
        if ((fragment.pendingColumns != null) && (fragment.pendingColumns.size() > 0))
        {
          for (int j = 0; j < fragment.pendingColumns.size(); j++)
          {
            Column pendingColumn = (Column) fragment.pendingColumns.get(j);
            // Columns without a type cannot be shown
            if ((pendingColumn.getType() != null) && (!pendingColumn.getType().equals(""))) {
              fragment.columns.add(pendingColumn);
            }
          }
        }
        // guessLikeLoading ends true only if some column has the guess-like type; only the first
        // such column is looked at.
        fragment.guessLikeLoading = false;
        fragment.refreshing = true;
        if ((fragment.columns != null) && (fragment.columns.size() != 0))
        {
          for (; i < fragment.columns.size(); i++)
          {
            Column column = (Column) fragment.columns.get(i);
            if (column.getType().equals("column_style_guess_like"))
            {
              column.getHref().split("/");
              fragment.guessLikeLoading = true;
              break;
            }
          }
        }
      }
      // The city saved is the value from before this response; the fields below then take the new
      // keys.
      AppSettings.getInstance();
      AppSettings.saveLastHomeRegion(fragment.city);
      fragment.province = pageKey;
      fragment.city = nationalKey;
    }
  }
  
  /**
   * Receives the network response. Unlike the cached path, it clears refreshing, fetches the
   * guess-like data itself and shows the columns at once.
   */
  @Override
public final void onFailure(String pageKey, String nationalKey, ApiResponse response)
  {
    int i = 0;
    if ((fragment.getActivity() != null) && (!fragment.getActivity().isFinishing()) && (fragment.isAdded()))
    {
      fragment.listView.onRefreshComplete();
      fragment.pendingColumns.clear();
      fragment.columns.clear();
      if ((response != null) && (response.getCode() == 0))
      {
        if (response.getData() != null) {
          fragment.pendingColumns = ((List)response.getData());
        }
        if ((fragment.pendingColumns != null) && (fragment.pendingColumns.size() > 0))
        {
          for (int j = 0; j < fragment.pendingColumns.size(); j++)
          {
            Column pendingColumn = (Column) fragment.pendingColumns.get(j);
            // Columns without a type cannot be shown
            if ((pendingColumn.getType() != null) && (!pendingColumn.getType().equals(""))) {
              fragment.columns.add(pendingColumn);
            }
          }
        }
        // Clearing refreshing keeps onFinish from showing the columns a second time.
        fragment.refreshing = false;
        fragment.guessLikeLoading = false;
        if ((fragment.columns != null) && (fragment.columns.size() != 0))
        {
          for (; i < fragment.columns.size(); i++)
          {
            Column column = (Column) fragment.columns.get(i);
            if (column.getType().equals("column_style_guess_like"))
            {
              // The last path segment of the column link is the id to load
              String[] hrefParts = column.getHref().split("/");
              // Example: an href ending in "/list/42" splits so that the last element, "42", is
              // the id.
              String id = hrefParts[(-1 + hrefParts.length)];
              fragment.guessLikeLoading = true;
              // The guess-like request reports to the fragment's guessLikeCallback, and only the
              // first matching column triggers one.
              ApiClientProvider.createClient().getGuessLike(fragment.getActivity(), id, fragment.guessLikeCallback);
              break;
            }
          }
        }
        // Columns are shown only for a successful code; otherwise the cleared lists stay empty.
        HomeFragment.showColumns(fragment);
      }
      AppSettings.getInstance();
      AppSettings.saveLastHomeRegion(fragment.city);
      fragment.province = pageKey;
      fragment.city = nationalKey;
    }
  }
  
  @Override
public final void onNetworkError()
  {
    // Stops the refresh indicator, then shows the no-network toast in either branch.
    if ((fragment.getActivity() != null) && (!fragment.getActivity().isFinishing()) && (fragment.isAdded()))
    {
      fragment.listView.onRefreshComplete();
      if (LannoRixApplication.getInstance().isNetworkAvailable()) {
        Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.no_net_toast), Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(fragment.getActivity(), R.string.no_net_toast, Toast.LENGTH_SHORT).show();
      }
    }
  }
  
  /**
   * Runs last. It picks the empty or content state from the columns kept, and shows the cached
   * columns while refreshing is still set.
   */
  @Override
public final void onFinish()
  {
    if ((fragment.getActivity() != null) && (!fragment.getActivity().isFinishing()) && (fragment.isAdded()))
    {
      if (fragment.columns.size() == 0) {
        fragment.emptyStateView.showEmpty();
      } else {
        fragment.emptyStateView.hideLayout();
      }
      if (fragment.refreshing) {
        HomeFragment.showColumns(fragment);
      }
    }
  }
}
