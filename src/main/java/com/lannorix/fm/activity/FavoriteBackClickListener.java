/*
 * Back-button handler for FavoriteActivity: logs a nav_back event under the replay page name to
 * StatisticsAgent, then finishes the activity.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.StatisticsAgent;

final class FavoriteBackClickListener
  implements View.OnClickListener
{
  final FavoriteActivity activity;

  FavoriteBackClickListener(FavoriteActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    StatisticsAgent.logEvent(view.getContext(), "replay page", "nav_back", null);
    this.activity.finish();
  }
}
