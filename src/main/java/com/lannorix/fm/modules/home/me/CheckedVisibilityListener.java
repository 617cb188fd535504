/*
 * Shows or hides the new-version icon on the settings screen once an update check reports its
 * result.
 */
package com.lannorix.fm.modules.home.me;

import android.view.View;

/**
 * update check finished visibility listener
 */
final class CheckedVisibilityListener implements com.lannorix.lib.util.UpdateChecker.UpdateListener {
    final MySettingActivity activity;

    CheckedVisibilityListener(MySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUpdateChecked(boolean newUpdateAvailable) {
        // INVISIBLE rather than GONE keeps the icon's space in the layout, so nearby views do not
        // shift when the result changes.
        if (newUpdateAvailable) {
            activity.newIconView.setVisibility(View.VISIBLE);
        } else {
            activity.newIconView.setVisibility(View.INVISIBLE);
        }
    }
}
