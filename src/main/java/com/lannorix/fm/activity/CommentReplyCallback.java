package com.lannorix.fm.activity;

import android.text.TextUtils;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.util.ToastUtils;

/**
 * A sent comment or reply: clears the input and the reply target, closes the keyboard and reloads
 * the first page; a failure shows the server's message.
 */
class CommentReplyCallback extends ApiCallback {
    final TrackCommentActivity activity;

    CommentReplyCallback(TrackCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (activity.isFinishing()) {
            return;
        }
        activity.commentSent = true;
        activity.commentEdit.setText("");
        activity.commentEdit.setHint("\u53D1\u8868\u8BC4\u8BBA");
        TrackCommentActivity.clearReplyTarget(activity);
        activity.hideKeyboard();
        ToastUtils.showToast(activity, "\u53D1\u9001\u6210\u529F");
        TrackCommentActivity.loadComments(activity, true, 1);
    }

    @Override
    public final void onFailure(ApiResponse response) {
        if (!activity.isFinishing() && response != null && !TextUtils.isEmpty(response.getMessage())) {
            ToastUtils.showToast(activity, response.getMessage());
        }
    }
}
