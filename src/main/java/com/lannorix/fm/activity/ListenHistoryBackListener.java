/*
 * Back-navigation click listener for ListenHistoryActivity that first records a nav_back event
 * under replay page with StatisticsAgent, then finishes the activity.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.StatisticsAgent;

// 返回 点击
final class ListenHistoryBackListener
        implements android.view.View.OnClickListener
{

    ListenHistoryBackListener(ListenHistoryActivity listenhistoryactivity)
    {
        activity = listenhistoryactivity;  //构造关联关系
    }

    // ListenHistoryActivity
    final ListenHistoryActivity activity;

    @Override
    public final void onClick(View view)
    {
    	//统计处理 -- 返回处理
        StatisticsAgent.recordEvent(view.getContext(), "replay page", "nav_back", null);
        activity.finish();
    }
}
