/*
 * Handles the back control on ContentIntroduceActivity. It logs a navigation event through
 * StatisticsAgent using the clicked view's context, then finishes the activity it holds.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

import com.lannorix.statistics.StatisticsAgent;

final class ContentBackClickListener implements View.OnClickListener {
    final ContentIntroduceActivity activity;

    ContentBackClickListener(ContentIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        StatisticsAgent.onEvent(view.getContext(), "replay page", "nav_back", null);
        activity.finish();
    }
}
