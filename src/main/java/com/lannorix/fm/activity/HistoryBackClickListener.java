/*
 * Back-button handler for the play history screen: it finishes the activity, then logs a nav_back
 * event under the history page label.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.StatisticsAgent;

final class HistoryBackClickListener implements View.OnClickListener {
    final HistoryActivity activity;

    HistoryBackClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 退出Activity
        activity.finish();
        // 页面统计播放历史点击返回
        StatisticsAgent.onEvent(view.getContext(), "history page", "nav_back", null);
    }
}
