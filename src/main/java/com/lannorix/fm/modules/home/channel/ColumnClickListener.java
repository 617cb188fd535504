/*
 * Handles a tap on a column's more link. The column's href and title go to DeepLinkRouter, which
 * opens the target from the fragment's activity. Then a RecommendMoreClick event carrying the
 * column title is recorded for the channel page.
 */
package com.lannorix.fm.modules.home.channel;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.util.DeepLinkRouter;

final class ColumnClickListener
  implements View.OnClickListener
{
  final ChannelFragment fragment;
  final Column column;

  ColumnClickListener(ChannelFragment fragment, Column column)
  {
    this.fragment = fragment;
    this.column = column;
  }
  
  public final void onClick(View view)
  {
    DeepLinkRouter.getInstance();
    DeepLinkRouter.handleDeepLink(this.fragment.getActivity(), this.column.getHref(), this.column.getTitle());
    StatHelper.recordEventParam(this.fragment.getActivity(), StatHelper.PageEvent.ChannelPage, "RecommendMoreClick", "Class Name".toString(), this.column.getTitle());
  }
}
