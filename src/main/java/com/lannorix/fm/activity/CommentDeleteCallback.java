/*
 * Handles the server's reply to deleting one comment: success removes that comment from the
 * activity's comments list and refreshes the adapter, and failure only shows a toast.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.UserComment;
import com.lannorix.lib.util.ToastUtils;

/**
 * Removes the deleted comment from the list once the server confirms.
 */
final class CommentDeleteCallback extends ApiCallback {
    final TrackCommentActivity activity;
    final UserComment comment;

    CommentDeleteCallback(TrackCommentActivity activity, UserComment comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        // The reply can arrive after the screen started closing; then no list change or toast is
        // made.
        if (!activity.isFinishing()) {
            // Removes the first matching element; if it is already gone, the list is unchanged.
            activity.comments.remove(comment);
            activity.adapter.notifyDataSetChanged();
            ToastUtils.showToast(activity, activity.getString(R.string.public_toast_delete_success));
        }
    }

    @Override
    public final void onFailure(ApiResponse response) {
        if (!activity.isFinishing()) {
            ToastUtils.showToast(activity, activity.getString(R.string.public_toast_delete_fail));
        }
    }
}
