package com.lannorix.fm.activity;

import android.view.View;

/**
 * Back item: leaves as the Back key does (RESULT_OK to the caller).
 */
final class CommentBackListener implements View.OnClickListener {
    final TrackCommentActivity activity;

    CommentBackListener(TrackCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
