/*
 * Hands the menu's comment to TrackCommentActivity.deleteComment. The comment is fixed when the
 * listener is built, so each click deletes that same one.
 */
package com.lannorix.fm.activity;

import android.view.View;
import com.lannorix.lib.api2.model.UserComment;

/**
 * Menu item "delete" of the user's own comment.
 */
final class CommentDeleteMenuListener implements View.OnClickListener {
    final TrackCommentActivity activity;
    final UserComment comment;

    CommentDeleteMenuListener(TrackCommentActivity activity, UserComment comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        TrackCommentActivity.deleteComment(activity, comment);
    }
}
