/*
 * Copies the comment's text with TrackCommentActivity.copyToClipboard and confirms with a toast.
 */
package com.lannorix.fm.activity;

import android.view.View;
import com.lannorix.lib.api2.model.UserComment;
import com.lannorix.fm.R;
import com.lannorix.lib.util.ToastUtils;

/**
 * Menu item "copy": puts the comment's text on the clipboard.
 */
final class CommentCopyMenuListener implements View.OnClickListener {
    final TrackCommentActivity activity;
    final UserComment comment;

    CommentCopyMenuListener(TrackCommentActivity activity, UserComment comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        // A UserComment whose getComment is null is skipped: nothing is copied and no toast shows.
        if (comment.getComment() != null) {
            TrackCommentActivity.copyToClipboard(activity, comment.getComment().getContent());
            ToastUtils.showToast(activity, activity.getString(R.string.podcast_detail_copy_succeed));
        }
    }
}
