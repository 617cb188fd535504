/*
 * Passes the data of a reply to MySettingActivity.showUserInfo. Overriding onSuccess ends the
 * success chain here, so later success hooks never run, and failures fall through to ApiCallback's
 * do-nothing defaults.
 */
package com.lannorix.fm.modules.home.me;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.UserInfo;

/**
 * Fills the settings screen's name and avatar from a user_info reply.
 */
final class SettingUserInfoCallback extends ApiCallback {
    final MySettingActivity activity;

    SettingUserInfoCallback(MySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse pResponse) {
        // A null data or data of another type fails instanceof and is ignored.
        if (pResponse.getData() instanceof UserInfo) {
            activity.showUserInfo((UserInfo) pResponse.getData());
        }
    }
}
