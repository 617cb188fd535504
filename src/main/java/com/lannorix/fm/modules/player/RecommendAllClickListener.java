/*
 * Logs a player-page analytics event with the fragment's activity as context, then launches
 * ContentIntroduceActivity for the fragment's current track. ContentBackClickListener is the
 * listener that finishes that activity.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;

final class RecommendAllClickListener implements View.OnClickListener {
    final PlayerContentFragment fragment;

    RecommendAllClickListener(PlayerContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        StatHelper.recordEventParam(fragment.getActivity(), StatHelper.PageEvent.Player,
                "RecommendAllClick", "RecommendAllClick", "RecommendAllClick");
        ContentIntroduceActivity.launch(fragment.getActivity(), fragment.track);
    }
}
