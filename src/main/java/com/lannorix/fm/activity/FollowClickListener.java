/*
 * Drives the follow button on the podcaster page. It sends logged-out users to login; otherwise it
 * updates the button's label, colour and selected state at once and starts the follow or unfollow
 * request, whose callback later settles the checked state.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.statistics.StatisticsAgent;

/**
 * Routes a follow-button tap. A user who is not logged in goes to login; otherwise the tap follows
 * or unfollows based on the button's checked state, which the ToggleButton has already flipped
 * before onClick runs (checked now = follow).
 */
final class FollowClickListener implements View.OnClickListener {
    final PodcastHomePageActivity activity;

    FollowClickListener(PodcastHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        boolean loggedIn = LannoRixApplication.getInstance().isLoggedIn();
        String buttonState = null;
        // The button is unchecked again so a logged-out tap leaves no follow showing. 50001 is the
        // request code that identifies this login launch when its result returns.
        if (!loggedIn) {
            buttonState = "未登录";
            this.activity.followButton.setChecked(false);
            LoginGuideActivity.startForResult(this.activity, 50001);
        } else if (this.activity.followButton.isChecked()) {
            buttonState = "关注";
            StatisticsAgent.onEvent(v.getContext(), "personal podcast", "follow", null);
            // The label and colour switch before the request completes, so the button reflects the
            // tap immediately.
            this.activity.followButton.setText("已关注");
            this.activity.followButton.setTextColor(this.activity.followButton.getResources().getColor(R.color.brightOrange));
            this.activity.followButton.setSelected(true);
            PodcastHomePageActivity.requestFollow(this.activity, this.activity.followButton);
        }
        else
        {
            buttonState = "取消关注";
            StatisticsAgent.onEvent(v.getContext(), "personal podcast", "unfollow", null);
            this.activity.followButton.setText("+ 关注");
            this.activity.followButton.setTextColor(this.activity.followButton.getResources().getColor(R.color.white));
            this.activity.followButton.setSelected(false);
            PodcastHomePageActivity.requestUnfollow(this.activity, this.activity.followButton);
        }
        // Each branch assigns buttonState, so the recorded AIM value names the path taken and is
        // never null.
        StatHelper.recordEventParam(this.activity, StatHelper.PageEvent.PodcasterHomePage, "FollowCilck", "AIM", buttonState);
    }
}
