/*
 * Handles a tap on one recommend item by asking ChannelFragment to open it, then records a
 * ChannelClick event carrying the item's title for the channel page.
 */
package com.lannorix.fm.modules.home.channel;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.lib.api2.model.HomeRecommend;

final class RecommendClickListener
  implements View.OnClickListener
{
  final ChannelFragment fragment;
  final HomeRecommend recommend;

  RecommendClickListener(ChannelFragment fragment, HomeRecommend recommend)
  {
    this.fragment = fragment;
    this.recommend = recommend;
  }
  
  public final void onClick(View view)
  {
    this.fragment.openRecommend(this.recommend);
    StatHelper.recordEventParam(this.fragment.getActivity(), StatHelper.PageEvent.ChannelPage, "ChannelClick", "Category Name", this.recommend.getTitle());
  }
}
