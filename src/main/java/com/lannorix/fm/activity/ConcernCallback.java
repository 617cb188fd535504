package com.lannorix.fm.activity;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.util.ToastUtils;

/** Answer to concerning (subscribing) or unconcerning the play list's album. */
final class ConcernCallback extends ApiCallback {
    final PlayListActivity activity;
    final boolean concerned;

    ConcernCallback(PlayListActivity activity, boolean concerned) {
        this.activity = activity;
        this.concerned = concerned;
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        // The album is the queue's own, so the new state holds for the next click too.
        activity.currentAlbum.setSubscribed(concerned);
        activity.concernButton.setText(concerned ? "取消关注" : "关    注");
        ToastUtils.showToast(activity, activity.getString(concerned ? R.string.public_toast_follow_success
                : R.string.public_toast_follow_cancel_success));
    }

    @Override
    public final void onFailure(ApiResponse apiResponse) {
        ToastUtils.showToast(activity, activity.getString(concerned ? R.string.public_toast_follow_failed
                : R.string.public_toast_follow_cancel_fail));
    }
}
