package com.lannorix.fm.activity;

import android.view.View;

/**
 * The send button: posts the comment, or the reply when one is chosen.
 */
final class CommentSendClickListener implements View.OnClickListener {
    final TrackCommentActivity activity;

    CommentSendClickListener(TrackCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TrackCommentActivity.sendComment(activity);
    }
}
