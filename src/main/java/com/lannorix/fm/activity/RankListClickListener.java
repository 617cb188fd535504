/*
 * Records a LookCilck event. If getNetworkType returns anything but 0, it opens the contentHot
 * rank list with the activity's total; with 0 it shows a short toast instead.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.modules.home.ranklist.RankPageAdapter;

final class RankListClickListener
  implements View.OnClickListener
{
  final FavoriteActivity activity;

  RankListClickListener(FavoriteActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    StatHelper.recordEventParam(this.activity, StatHelper.PageEvent.MyLike, "LookCilck", "LookCilck", "LookCilck");
    if (LannoRixApplication.getInstance().getNetworkType() != 0)
    {
      // "" + total turns the count into text, so 25 becomes "25". The trailing 1 is passed
      // unchanged.
      RankPageAdapter.openRankList(this.activity, "节目热度榜", "contentHot", "" + this.activity.total, 1);
      return;
    }
    Toast.makeText(this.activity, "没有连接网络", Toast.LENGTH_SHORT).show();
  }
}
