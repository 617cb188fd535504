package com.lannorix.fm.activity;

import android.view.View;

/**
 * A tap on the screen outside the input closes the keyboard.
 */
final class CommentRootClickListener implements View.OnClickListener {
    final TrackCommentActivity activity;

    CommentRootClickListener(TrackCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.hideKeyboard();
    }
}
