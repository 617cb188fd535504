/*
 * One-shot update-check listener. Whatever the result, it hides the check progress bar and then
 * clears the checker's listener, so later checks no longer reach it.
 */
package com.lannorix.fm.modules.home.me;

import android.view.View;

import com.lannorix.lib.util.UpdateChecker;

final class HideViewListener implements UpdateChecker.UpdateListener {
    final MySettingActivity activity;

    HideViewListener(MySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUpdateChecked(boolean newUpdateAvailable) {
        activity.checkProgressBar.setVisibility(View.GONE);
        UpdateChecker.getInstance().clearListener();
    }
}
