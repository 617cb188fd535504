/*
 * Handles the guess-like recommendation response for HomeFragment. A network result with exactly
 * three items is reordered, longest subtitle first, and stored as fragment.recommends. It is then
 * written into the first guess-like column in the adapter and, when the adapter holds a guess-like
 * item, pushed into that row's table in place. Otherwise the whole adapter is rebound, and with no
 * adapter items the columns are loaded again.
 */
package com.lannorix.fm.modules.home.discovery;

import android.view.View;
import android.widget.Adapter;

import com.lannorix.fm.R;
import com.lannorix.fm.modules.home.discovery.adapter.LikeMoreAdapter;
import com.lannorix.fm.modules.home.discovery.adapter.RecommendData;
import com.lannorix.fm.modules.home.discovery.ui.TableLayout;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;

import java.util.ArrayList;
import java.util.List;

final class RecommendLoadCallback
  extends ApiCallback
{
  final HomeFragment fragment;
  
  RecommendLoadCallback(HomeFragment homeFragment) {
    fragment = homeFragment;
  }
  
  @Override
  public final void onCacheResult(ApiResponse response) {
    super.onCacheResult(response);
  }
  
  @Override
  public final void onNetworkResult(ApiResponse response) {
    int updated = 0;
    // Nothing is done once the fragment is detached or its activity is finishing.
    if ((fragment.getActivity() == null) || (fragment.getActivity().isFinishing()) || (!fragment.isAdded())) {
      return;
    }
    List recommendList = (List)response.getData();
    // Any count other than three leaves the current recommendations untouched.
    if ((recommendList == null) || (recommendList.size() != 3)) {
      return;
    }
    recommendList.toString();
    fragment.recommends = new ArrayList();
    // The recommendation with the longest subtitle goes first
    int maxPos = 0;
    int maxLen = 0;
    for (int i = 0; i < recommendList.size(); i++)
    {
      // The strict comparison keeps the earliest of equal lengths: subtitle lengths 4, 9, 9 give
      // maxPos 1 and the order 1, 0, 2. Subtitles must be non-null.
      if (maxLen < ((HomeRecommend)recommendList.get(i)).getSubTitle().length())
      {
        maxLen = ((HomeRecommend)recommendList.get(i)).getSubTitle().length();
        maxPos = i;
      }
    }
    ((List)fragment.recommends).add(recommendList.get(maxPos));
    for (int j = 0; j < recommendList.size(); j++)
    {
      if (maxPos != j) {
        ((List)fragment.recommends).add(recommendList.get(j));
      }
    }
    ArrayList<RecommendData> items = fragment.adapter.items;
    if ((items != null) && (!items.isEmpty()))
    {
      int row = 0;
      while (row < items.size())
      {
        Column column = items.get(row).column;
        // Rows are scanned up to the first guess-like column, and the loop breaks there whether or
        // not that row was patched in place.
        if (!column.getType().equals("column_style_guess_like"))
        {
          row++;
          continue;
        }
        column.setDataList(fragment.recommends);
        RecommendData guessLikeItem = fragment.adapter.guessLikeItem;
        if (guessLikeItem != null)
        {
          guessLikeItem.items = ((ArrayList<HomeRecommend>) fragment.recommends);
          // Refresh the visible row in place instead of rebuilding the list
          int childIndex = row - fragment.listView.getListView().getFirstVisiblePosition() + fragment.listView.getListView().getHeaderViewsCount();
          // Example: row 5, first visible position 3 and one header give child 3; a negative index
          // means the row is above the screen, so only the data changes.
          if (childIndex >= 0)
          {
            View rowView = fragment.listView.getListView().getChildAt(childIndex);
            if (rowView != null)
            {
              TableLayout tableLayout = (TableLayout)rowView.findViewById(R.id.tl_data);
              if (tableLayout != null)
              {
                Adapter tableAdapter = tableLayout.getAdapter();
                if ((tableAdapter instanceof LikeMoreAdapter))
                {
                  ((LikeMoreAdapter)tableAdapter).setData((ArrayList) fragment.recommends);
                  tableLayout.setAdapter(tableAdapter);
                  if (fragment.adapter.guessLikeItem != null) {
                    fragment.adapter.guessLikeItem.items = ((ArrayList<HomeRecommend>) fragment.recommends);
                  }
                }
              }
            }
          }
          // Counts as updated whenever guessLikeItem exists, even if the row was off screen and
          // only its data changed.
          updated = 1;
        }
        break;
      }
      // A full rebind happens when no guess-like row was found or that row had no guessLikeItem.
      if (updated == 0)
      {
        fragment.adapter.setColumns(fragment.columns);
        fragment.adapter.notifyDataSetChanged();
      }
      fragment.emptyStateView.hideLayout();
      return;
    }
    // With no adapter items there is nothing to patch, so the columns are loaded again.
    fragment.loadColumns();
  }
  
  /**
   * Neither error nor completion does anything beyond the base class.
   */
  @Override
  public final void onNetworkError(ApiResponse response) {
    if ((fragment.getActivity() != null) && (!fragment.getActivity().isFinishing()) && (!fragment.isAdded())) {}
  }
  
  @Override
  public final void onComplete(ApiResponse response) {
    super.onComplete(response);
    if ((fragment.getActivity() != null) && (!fragment.getActivity().isFinishing()) && (!fragment.isAdded())) {}
  }
}
