package com.lannorix.fm.modules.home.me.download;

import android.view.View;

import com.lannorix.statistics.StatisticsAgent;

final class BackClickListener
  implements View.OnClickListener
{
  final DownloadAlbumDetailActivity activity;

  BackClickListener(DownloadAlbumDetailActivity paramDownloadAlbumDetailActivity)
  {
    this.activity = paramDownloadAlbumDetailActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Records the back navigation, then closes the page.
    StatisticsAgent.recordEvent(paramView.getContext(), "replay page", "nav_back", null);
    this.activity.finish();
  }
}
