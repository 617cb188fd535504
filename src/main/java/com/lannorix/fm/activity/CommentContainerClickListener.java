package com.lannorix.fm.activity;

import android.view.View;

/**
 * A tap on the list container closes the keyboard.
 */
final class CommentContainerClickListener implements View.OnClickListener {
    final TrackCommentActivity activity;

    CommentContainerClickListener(TrackCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.hideKeyboard();
    }
}
