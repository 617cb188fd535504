/*
 * Consumes long clicks and does nothing else. Returning true marks the event handled, so it is not
 * followed by a click.
 */
package com.lannorix.fm.fragment;

import android.view.View;

final class SettingLongClickListener implements View.OnLongClickListener {

    private final SettingFragment fragment;

    SettingLongClickListener(final SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    @Override
    public final boolean onLongClick(final View v) {
        return true;
    }
}
