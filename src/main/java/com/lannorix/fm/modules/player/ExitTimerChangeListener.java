/*
 * Keeps the player's timer label in step with the exit scheduler. When index 0 is selected, it
 * shows a fixed label and returns early, leaving fragment.flag untouched. Otherwise it shows the
 * value formatted by StringUtil.formatTime and stores the flag.
 */
package com.lannorix.fm.modules.player;

import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.util.ExitAppScheduleManager;

final class ExitTimerChangeListener implements ExitAppScheduleManager.TimerUpdateListener {
    final PlayerControlFragment fragment;

    ExitTimerChangeListener(PlayerControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTimerUpdate(boolean flag, int i) {
        if (fragment.exitScheduleManager.getSelectedIndex() == 0) {
            fragment.exitTimeText.setText("定时关闭");
            return;
        }

        fragment.exitTimeText.setText(StringUtil.formatTime(i));
        fragment.flag = flag;
    }
}
