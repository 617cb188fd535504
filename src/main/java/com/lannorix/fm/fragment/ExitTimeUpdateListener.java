package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.util.ExitAppScheduleManager;

/**
 * Mirrors the auto-exit timer on the player: the time left next to the timer button, which is
 * selected while the timer runs.
 */
final class ExitTimeUpdateListener implements ExitAppScheduleManager.TimerUpdateListener {
    final PlayFragment fragment;

    ExitTimeUpdateListener(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTimerUpdate(boolean enabled, int leftTime) {
        if (fragment.autoExitTime == null) {
            return;
        }
        if (leftTime > 0) {
            fragment.autoExitTime.setText(StringUtil.formatTime(leftTime));
        }
        fragment.autoExitTime.setVisibility(enabled ? View.VISIBLE : View.GONE);
        fragment.autoExitButton.setSelected(enabled);
    }
}
