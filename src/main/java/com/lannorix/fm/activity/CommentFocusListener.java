package com.lannorix.fm.activity;

import android.view.View;

/**
 * The keyboard opens when the comment input gains focus.
 */
final class CommentFocusListener implements View.OnFocusChangeListener {
    final TrackCommentActivity activity;

    CommentFocusListener(TrackCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.showKeyboard();
        }
    }
}
