/*
 * Allows playback over mobile data. It saves allow_mobile_network_download_and_play as true in the
 * user_setting preferences, broadcasts action_play_on_mobile, then closes the activity.
 */
package com.lannorix.fm.activity;

import android.content.Intent;
import android.view.View;

import com.lannorix.fm.business.cache.AppSettings;

/**
 * 允许播放按钮点击监听
 *
 */
final class NetWorkChangeEnableClickListener implements View.OnClickListener {

    private final NetWorkChangeActivity activity;

    NetWorkChangeEnableClickListener(NetWorkChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppSettings.getPreferences("user_setting").putBoolean("allow_mobile_network_download_and_play", true)
                .applyChanges();
        // The broadcast is sent only after the setting has been written.
        Intent playOnMobile = new Intent("action_play_on_mobile");
        this.activity.sendBroadcast(playOnMobile);
        this.activity.finish();
    }
}
