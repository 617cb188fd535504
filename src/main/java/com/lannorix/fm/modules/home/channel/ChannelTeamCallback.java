package com.lannorix.fm.modules.home.channel;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class ChannelTeamCallback extends ApiCallback
{
  final ChannelFragment fragment;

  ChannelTeamCallback(ChannelFragment paramChannelFragment)
  {
	  this.fragment = paramChannelFragment;
  }

  /**
   * Both cached and fresh responses go through showTeams, so one request can rebuild the grid
   * twice.
   */
  public final void onDataUpdated(ApiResponse paramApiResponse)
  {
    this.fragment.showTeams(paramApiResponse);
  }

  /**
   * Failures change nothing here. onDataFinished still runs and shows the empty view if there are
   * no teams.
   */
  public final void onDataFailed(ApiResponse paramApiResponse)
  {
  }

  public final void onDataLoaded(ApiResponse paramApiResponse)
  {
    this.fragment.showTeams(paramApiResponse);
  }

  public final void onDataFinished(ApiResponse paramApiResponse)
  {
    if (!this.fragment.isActive())
    {
      return;
    }
    // This check uses teams only, so the empty view is shown even if categories did load.
    if ((this.fragment.teams == null) || (this.fragment.teams.size() <= 0))
    {
      this.fragment.emptyView.showEmpty();
      return;
    }
    this.fragment.emptyView.hideLayout();
    this.fragment.refreshView.setVisibility(View.VISIBLE);
  }
}
