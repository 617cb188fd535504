package com.lannorix.fm.activity;

import android.view.View;
import com.lannorix.lib.api2.model.UserComment;

/**
 * Menu item "reply": the next send goes out as a reply to this comment.
 */
final class CommentReplyMenuListener implements View.OnClickListener {
    final TrackCommentActivity activity;
    final UserComment comment;

    CommentReplyMenuListener(TrackCommentActivity activity, UserComment comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        TrackCommentActivity.startReply(activity, comment);
    }
}
