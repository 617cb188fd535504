/*
 * Confirm handler that copies the app's WeChat ID string to the clipboard and then tries to open
 * the WeChat app.
 */
package com.lannorix.fm.modules.home.me;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.share.ShareConfig;
import com.lannorix.fm.common.util.dialog.ConfirmCallback;
import com.lannorix.lib.util.CommonUtils;
import com.lannorix.lib.util.ToastUtils;

final class OpenWeChatAction implements ConfirmCallback {
    final MySettingActivity activity;

    OpenWeChatAction(MySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        // The copy comes first, so the ID is on the clipboard even when opening fails.
        CommonUtils.copyToClipboard(activity, activity.getString(R.string.lannorix_wechat_id));
        // The API object is stored on the activity and registered with the app ID on every
        // confirm, before each open attempt. A false result from openWXApp shows the open-failed
        // toast.
        activity.wechatApi = LannoRixApplication.getInstance().getWxApi();
        activity.wechatApi.registerApp(ShareConfig.WEIXIN_APP_ID);
        if (!activity.wechatApi.openWXApp()) {
            ToastUtils.showToast(activity, activity.getString(R.string.player_wechat_open_failed));
        }
    }
}
