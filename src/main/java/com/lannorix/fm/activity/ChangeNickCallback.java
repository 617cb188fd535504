/*
 * Handles the nickname change request for ChangeNickActivity: success puts the new nick into the
 * activity's intent under "nick" with result code 6, and in every case onFinish closes the loading
 * dialog and finishes the activity.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.util.ToastUtils;

final class ChangeNickCallback extends ApiCallback {
    final ChangeNickActivity activity;

    ChangeNickCallback(ChangeNickActivity changeNickActivity) {
        this.activity = changeNickActivity;
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        activity.intent.putExtra("nick", activity.newNick);
        // Code 6 and the "nick" extra are what the starting activity receives in onActivityResult.
        activity.setResult(6, activity.intent);
        ToastUtils.showCenterToast(activity, "修改昵称成功");
    }

    @Override
    public final void onFailure(ApiResponse apiResponse) {
        ToastUtils.showCenterToast(activity, "修改昵称失败");
    }

    @Override
    public final void onFinish(ApiResponse apiResponse) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        activity.finish();
        super.onFinish(apiResponse);
    }
}
