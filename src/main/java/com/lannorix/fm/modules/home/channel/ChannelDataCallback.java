/*
 * Receives the column list request for ChannelFragment and rebuilds its hotRecommendLayout from
 * it, writing straight into the fragment's columns, hotRecommendLayout and refreshView fields. A
 * cached response and a network response go through the same rebuild, and onFinish ends the
 * pull-to-refresh animation. Before touching the UI, each step checks that the activity exists, is
 * not finishing, and the fragment is still added, because the response may arrive after the screen
 * is gone.
 */
package com.lannorix.fm.modules.home.channel;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Column;

import java.util.List;

final class ChannelDataCallback
  extends ApiCallback
{
  final ChannelFragment fragment;

  ChannelDataCallback(ChannelFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public final void onSuccess(ApiResponse response)
  {
    if ((this.fragment.getActivity() != null) && (!this.fragment.getActivity().isFinishing()) && (this.fragment.isAdded()))
    {
      if (this.fragment.columns != null) {
        this.fragment.columns.clear();
      }
      // Old views are dropped first, so when the cached result and then the network result both
      // arrive, the columns are not added twice.
      this.fragment.hotRecommendLayout.removeAllViews();
      this.fragment.columns = ((List)response.getData());
      // A null or empty result leaves the layout empty.
      if ((this.fragment.columns != null) && (this.fragment.columns.size() > 0)) {
        for (int i = 0; i < this.fragment.columns.size(); i++) {
          this.fragment.addColumn((Column)this.fragment.columns.get(i), this.fragment.hotRecommendLayout);
        }
      }
    }
  }
  
  public final void onFailure(ApiResponse response)
  {
    if ((this.fragment.getActivity() == null) || (this.fragment.getActivity().isFinishing()) || (this.fragment.isAdded()));
  }
  
  public final void onFinish(ApiResponse response)
  {
    super.onFinish(response);
    if ((this.fragment.getActivity() != null) && (!this.fragment.getActivity().isFinishing()) && (this.fragment.isAdded())) {
      this.fragment.refreshView.onRefreshComplete();
    }
  }
  
  public final void onCacheSuccess(ApiResponse response)
  {
    super.onCacheSuccess(response);
    if ((this.fragment.getActivity() != null) && (!this.fragment.getActivity().isFinishing()) && (this.fragment.isAdded()))
    {
      if (this.fragment.columns != null) {
        this.fragment.columns.clear();
      }
      this.fragment.hotRecommendLayout.removeAllViews();
      this.fragment.columns = ((List)response.getData());
      if ((this.fragment.columns != null) && (this.fragment.columns.size() > 0)) {
        for (int i = 0; i < this.fragment.columns.size(); i++) {
          this.fragment.addColumn((Column)this.fragment.columns.get(i), this.fragment.hotRecommendLayout);
        }
      }
    }
  }
}
