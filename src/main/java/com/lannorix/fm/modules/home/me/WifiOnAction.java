/*
 * Confirm handler that only sets the save data toggle on. Unlike WifiOffAction, it changes no
 * download setting and records no event.
 */
package com.lannorix.fm.modules.home.me;

import com.lannorix.fm.common.util.dialog.ConfirmCallback;

final class WifiOnAction implements ConfirmCallback {
    final MySettingActivity activity;

    WifiOnAction(MySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        MySettingActivity.setToggleState(activity.saveDataToggle, true);
    }
}
