package com.lannorix.fm.activity;

import android.view.View;

/**
 * A tap on the list closes the keyboard.
 */
final class CommentListClickListener implements View.OnClickListener {
    final TrackCommentActivity activity;

    CommentListClickListener(TrackCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.hideKeyboard();
    }
}
