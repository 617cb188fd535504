/*
 * Shows SettingFragment's new-version icon when an update check reports an update and hides it
 * otherwise. Unlike ClearCacheConfirmListener, it does not clear the UpdateChecker listener.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.lib.util.UpdateChecker;

final class SettingSwitchListener implements UpdateChecker.UpdateListener {
    private final SettingFragment fragment;

    SettingSwitchListener(final SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUpdateChecked(final boolean hasUpdate) {
        if (hasUpdate) {
            fragment.newIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the icon keeps its layout space.
            fragment.newIcon.setVisibility(View.INVISIBLE);
        }
    }
}
