/*
 * Mirrors the sleep timer in SettingFragment. It shows the remaining time while the timer is
 * enabled, hides it when disabled, and sets the auto-exit row's selected state to match.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.util.ExitAppScheduleManager;

final class SleepTimerListener implements ExitAppScheduleManager.TimerUpdateListener {
    private final SettingFragment fragment;

    SleepTimerListener(final SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTimerUpdate(final boolean enabled, final int timeRemains) {
        if (fragment.autoExitValue != null) {
            // A zero or negative time keeps the last text rather than formatting it.
            if (timeRemains > 0) {
                fragment.autoExitValue.setText(StringUtil.formatTime(timeRemains));
            }

            fragment.autoExitValue.setVisibility(enabled ? View.VISIBLE : View.GONE);
            // 选中动效
            fragment.autoExitLayout.setSelected(enabled);
        }
    }
}
