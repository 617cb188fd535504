/*
 * Handles the password change result in ChangePwdActivity: success shows a toast and finishes,
 * while failure stays on screen with a toast whose text depends on the network state.
 */
package com.lannorix.fm.activity;

import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class ChangePwdCallback extends ApiCallback {
    final ChangePwdActivity activity;

    ChangePwdCallback(ChangePwdActivity changePwdActivity) {
        this.activity = changePwdActivity;
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        Toast.makeText(activity, activity.getString(R.string.change_password_modify_success), Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public final void onFailure(ApiResponse apiResponse) {
        // Network type 0 is read as no connection; every other failure is reported as a wrong old
        // password, because the response itself is not inspected.
        if (LannoRixApplication.getInstance().getNetworkType() == 0) {
            Toast.makeText(activity, "没有网络连接", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "修改失败,原密码不正确", Toast.LENGTH_SHORT).show();

        }
    }
}
