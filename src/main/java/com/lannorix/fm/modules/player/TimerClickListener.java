/*
 * Records a player-page analytics event for the timer control, then asks the fragment to show its
 * exit-time popup. The event is logged before the popup appears.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;

final class TimerClickListener implements View.OnClickListener {
    final PlayerControlFragment fragment;

    TimerClickListener(PlayerControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        StatHelper.recordEventParam(fragment.getContext(), StatHelper.PageEvent.Player,
                "TimmerClick", "TimmerClick", "TimmerClick");
        fragment.showExitTimePopup();
    }
}
