/*
 * Logs a "nav_back" event under the "replay page" category, then closes the downloaded-album page.
 */
package com.lannorix.fm.modules.home.me.download;

import android.view.View;

import com.lannorix.statistics.StatisticsAgent;

final class BackClickListener
  implements View.OnClickListener
{
  final DownloadAlbumDetailActivity activity;

  BackClickListener(DownloadAlbumDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    StatisticsAgent.recordEvent(view.getContext(), "replay page", "nav_back", null);
    // The page closes without setting any result.
    this.activity.finish();
  }
}
