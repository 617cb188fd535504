/*
 * Saves allow_mobile_network_download_and_play as true in the user_setting preferences and clears
 * the selected state of saveDataLayout. It only ever enables the setting and never turns it off.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.fm.business.cache.AppSettings;

final class MobileDownloadClickListener implements View.OnClickListener {
    private final SettingFragment fragment;

    MobileDownloadClickListener(final SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        AppSettings.getPreferences("user_setting")
                .putBoolean("allow_mobile_network_download_and_play", true)
                .applyChanges();
        fragment.saveDataLayout.setSelected(false);
    }
}
