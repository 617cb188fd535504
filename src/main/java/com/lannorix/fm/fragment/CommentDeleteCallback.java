/*
 * Finishes a comment delete started by CommentDeleteListener. On a success response with code 0 it
 * toasts and removes the row at the listener's stored position from the fragment's adapter. It
 * calls the fragment's updateComments when the list becomes empty, and clears the application's
 * cached user comments. On failure it only toasts.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.UserComment;
import com.lannorix.lib.util.ToastUtils;

import java.util.ArrayList;

/**
 * <pre>消息cnm页评论删除callback</pre>
 */
final class CommentDeleteCallback extends ApiCallback {
    final CommentDeleteListener listener;
    CommentDeleteCallback(CommentDeleteListener commentDeleteListener) {
        listener = commentDeleteListener;
    }

    @Override
    public final void onSuccess(ApiResponse apiresponse) {
        // Nothing happens once the activity is gone or finishing, and a non-zero code is treated
        // as no success, with no toast at all.
        if (listener.fragment.getActivity() == null || listener.fragment.getActivity().isFinishing() || apiresponse.getCode() != 0) {
            return;
        }
        ToastUtils.showCenterToast(listener.fragment.getActivity(), listener.fragment.getString(R.string.public_toast_delete_success));
        listener.fragment.adapter.removeCommentAt(listener.position);
        ArrayList<UserComment> list = listener.fragment.adapter.getComments();
        // Only when no rows remain, whether the list is null or empty, is updateComments called,
        // and it gets null.
        if (list == null || list.size() == 0) {
            listener.fragment.updateComments((ResultList) null);
        }
        LannoRixApplication.getInstance().clearUserComments();
    }

    @Override
    public final void onFailure(ApiResponse apiresponse) {
        if (listener.fragment.getActivity() == null || listener.fragment.getActivity().isFinishing()) {
            return;
        }
        ToastUtils.showCenterToast(listener.fragment.getActivity(), listener.fragment.getString(R.string.public_toast_delete_fail));
    }
}
