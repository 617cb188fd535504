/*
 * Timer listener that mirrors the auto-exit countdown on the settings screen, provided the label
 * view exists.
 */
package com.lannorix.fm.modules.home.me;

import android.view.View;

import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.util.ExitAppScheduleManager;

final class CountdownListener implements ExitAppScheduleManager.TimerUpdateListener {
    final MySettingActivity activity;

    CountdownListener(MySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimerUpdate(boolean isTiming, int secondsUntilExit) {
        if (activity.autoExitText != null) {
            // The text changes only for a positive count, so at 0 the last shown time stays.
            // Visibility follows isTiming alone and becomes GONE when the timer stops.
            if (secondsUntilExit > 0) {
                activity.autoExitText.setText(
                        StringUtil.formatTime(secondsUntilExit));
            }
            activity.autoExitText.setVisibility(isTiming ? View.VISIBLE : View.GONE);
        }
    }
}
