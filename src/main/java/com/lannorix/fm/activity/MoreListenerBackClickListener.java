/*
 * Back button handler for the listener list screen: it logs a nav_back statistics event under the
 * "people listening" label, then finishes the activity.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.StatisticsAgent;

/**
 * 返回按钮点击监听
 *
 */
final class MoreListenerBackClickListener implements View.OnClickListener {

    private final MoreListenerActivity activity;

    MoreListenerBackClickListener(MoreListenerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        StatisticsAgent.onEvent(v.getContext(), "people listening", "nav_back", null);
        activity.finish();
    }
}
