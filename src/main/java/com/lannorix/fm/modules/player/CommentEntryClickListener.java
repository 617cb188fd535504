/*
 * Handles a tap on the comment entry. It records a player-page analytics event, then opens
 * TrackCommentActivity for the fragment's track with the edit flag true, which is the one
 * difference from the all-comments listener.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

import com.lannorix.fm.activity.TrackCommentActivity;
import com.lannorix.fm.business.analytics.StatHelper;

final class CommentEntryClickListener implements View.OnClickListener {
    final PlayerCommentFragment fragment;

    CommentEntryClickListener(PlayerCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        StatHelper.recordEventParam(fragment.getContext(), StatHelper.PageEvent.Player,
                "iCmmentClick", "iCmmentClick", "iCmmentClick");
        TrackCommentActivity.startWithEdit(fragment.getActivity(), fragment.track, true);
    }
}
