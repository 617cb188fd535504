package com.lannorix.fm.activity;

import com.lannorix.fm.common.util.dialog.ActionCallback;

/**
 * Retry from the empty view: shows loading and reloads the first page.
 */
final class CommentEmptyRetryListener implements ActionCallback {
    final TrackCommentActivity activity;

    CommentEmptyRetryListener(TrackCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        activity.emptyViewHelper.showLoading();
        TrackCommentActivity.loadComments(activity, true, 1);
    }
}
