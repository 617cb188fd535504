/*
 * Click handler for the now-playing views built by ActionBarHelper: it calls
 * PlayerHelper.launchPlayerForType with the helper's context, then logs nav_playing under the
 * helper's page name.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.util.PlayerHelper;
import com.lannorix.statistics.StatisticsAgent;

final class PlayingBarClickListener
  implements View.OnClickListener
{
  final ActionBarHelper owner;

  PlayingBarClickListener(ActionBarHelper owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    PlayerHelper.launchPlayerForType(this.owner.context);
    StatisticsAgent.logEvent(this.owner.context, this.owner.pageName, "nav_playing", null);
  }
}
