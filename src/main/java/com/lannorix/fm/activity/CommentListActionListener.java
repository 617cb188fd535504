/*
 * Closes the soft keyboard as soon as the comment list starts moving and ignores scroll positions.
 */
package com.lannorix.fm.activity;

import android.widget.AbsListView;

/**
 * Scrolling the comments closes the keyboard.
 */
final class CommentListActionListener implements AbsListView.OnScrollListener {
    final TrackCommentActivity activity;

    CommentListActionListener(TrackCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // This fires for both touch scrolling and flinging. The return to idle is skipped, so a
        // stop does nothing.
        if (scrollState != SCROLL_STATE_IDLE) {
            activity.hideKeyboard();
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
