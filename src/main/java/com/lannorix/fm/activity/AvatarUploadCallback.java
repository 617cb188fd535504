/*
 * Handles the avatar upload result for UserInfoActivity: success removes the temporary image file,
 * shows the new bitmap and sets the result to OK, while failure only shows a toast.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.util.ToastUtils;

/***
 * 上传头像回调
 */
final class AvatarUploadCallback extends ApiCallback {
    final UserInfoActivity activity;

    AvatarUploadCallback(UserInfoActivity userDataActivity) {
        this.activity = userDataActivity;
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        if (activity.tempImageFile.exists()) {
            activity.tempImageFile.delete();
        }
        activity.userImage.setImageBitmap(activity.avatarBitmap);
        ToastUtils.showCenterToast(activity, "修改头像成功");
        // -1 is Activity.RESULT_OK, so the caller learns that the profile changed.
        activity.setResult(-1);
    }

    @Override
    public final void onFailure(ApiResponse apiResponse) {
        ToastUtils.showCenterToast(activity, "修改头像失败");
    }

    @Override
    public final void onFinish(ApiResponse apiResponse) {
        // Runs after either outcome, so the progress dialog closes on success and on failure.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        super.onFinish(apiResponse);
    }
}
