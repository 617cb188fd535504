/*
 * Handles a tap that opens the full comment list for the fragment's current track. It first logs a
 * player-page analytics event, then starts TrackCommentActivity with the edit flag set to false.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

import com.lannorix.fm.activity.TrackCommentActivity;
import com.lannorix.fm.business.analytics.StatHelper;

final class AllCommentClickListener implements View.OnClickListener {
    final PlayerCommentFragment fragment;

    AllCommentClickListener(PlayerCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        StatHelper.recordEventParam(fragment.getContext(), StatHelper.PageEvent.Player,
                "AllCmmentClick", "AllCmmentClick", "AllCmmentClick");
        TrackCommentActivity.startWithEdit(fragment.getActivity(), fragment.track, false);
    }
}
