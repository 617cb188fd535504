/*
 * Routes the results of the team request into ChannelFragment. Both the loaded and the updated
 * data go through showTeams. When the request finishes, the content or the empty view is chosen
 * based on the fragment's teams.
 */
package com.lannorix.fm.modules.home.channel;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class ChannelTeamCallback extends ApiCallback
{
  final ChannelFragment fragment;

  ChannelTeamCallback(ChannelFragment fragment)
  {
	  this.fragment = fragment;
  }

  public final void onDataUpdated(ApiResponse response)
  {
    this.fragment.showTeams(response);
  }

  /**
   * A failure changes nothing here, and the views keep their current state.
   */
  public final void onDataFailed(ApiResponse response)
  {
  }

  public final void onDataLoaded(ApiResponse response)
  {
    this.fragment.showTeams(response);
  }

  public final void onDataFinished(ApiResponse response)
  {
    if (!this.fragment.isActive())
    {
      return;
    }
    // A null or empty team list shows the empty state, even if columns have already loaded.
    if ((this.fragment.teams == null) || (this.fragment.teams.size() <= 0))
    {
      this.fragment.emptyView.showEmpty();
      return;
    }
    this.fragment.emptyView.hideLayout();
    this.fragment.refreshView.setVisibility(View.VISIBLE);
  }
}
