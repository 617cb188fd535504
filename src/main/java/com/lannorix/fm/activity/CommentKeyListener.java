/*
 * Routes the Enter key in the comment input to the activity's static sendComment.
 */
package com.lannorix.fm.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the comment input sends, as the send button does.
 */
final class CommentKeyListener implements View.OnKeyListener {
    final TrackCommentActivity activity;

    CommentKeyListener(TrackCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        // Enter's down and up events are both consumed, so no newline is typed. Sending only on up
        // makes one press send once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            TrackCommentActivity.sendComment(activity);
        }
        return true;
    }
}
