/*
 * Reacts to a finished update check by hiding the check progress indicator and detaching itself
 * from the UpdateChecker singleton, whatever hasUpdate says.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.lib.util.UpdateChecker;

final class ClearCacheConfirmListener implements UpdateChecker.UpdateListener {
    private final SettingFragment fragment;

    ClearCacheConfirmListener(final SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUpdateChecked(final boolean hasUpdate) {
        fragment.checkProgress.setVisibility(View.GONE);
        UpdateChecker.getInstance().clearListener();
    }
}
