package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.fm.activity.TrackCommentActivity;
import com.lannorix.lib.api2.model.UserComment;

/**
 * A comment of the preview on the player opens the track's comment screen.
 */
final class CommentClickListener implements View.OnClickListener {
    final PlayFragment fragment;
    final UserComment comment;

    CommentClickListener(PlayFragment fragment, UserComment comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    @Override
    public final void onClick(View view) {
        // With no player activity the click does nothing.
        if (fragment.playerActivity != null) {
            // The screen opens for the player activity's current track, taken at the moment of the
            // click.
            TrackCommentActivity.startFromFragment(fragment, fragment.playerActivity.getCurrentTrack(), false);
        }
    }
}
