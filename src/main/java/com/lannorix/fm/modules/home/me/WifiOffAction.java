/*
 * Confirm handler for switching off Wi-Fi-only download. It allows downloads over mobile data,
 * sets the save data toggle off and records the WifiClick event with the AIM parameter.
 */
package com.lannorix.fm.modules.home.me;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.common.util.dialog.ConfirmCallback;

final class WifiOffAction implements ConfirmCallback {
    final MySettingActivity activity;

    WifiOffAction(MySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        LannoRixApplication.setMobileDownloadAllowed(true);
        MySettingActivity.setToggleState(activity.saveDataToggle, false);
        StatHelper.recordEventParam(activity, StatHelper.PageEvent.MySetting, "WifiClick", "AIM", "关闭");
    }
}
