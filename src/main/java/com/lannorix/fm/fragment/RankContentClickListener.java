/*
 * Handles the follow button of a rank row in PodcastRankFragment. Logged-in users toggle the
 * follow state of the row's content, and others are sent to the login guide.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.lib.api2.model.CustomRank;

final class RankContentClickListener implements View.OnClickListener {
	private final PodcastRankFragment fragment;

	RankContentClickListener(final PodcastRankFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		// The view tag must hold a CustomRank.Content, or the cast throws.
		final CustomRank.Content content = (CustomRank.Content) v.getTag();
		if (LannoRixApplication.getInstance().isLoggedIn()) {
			fragment.toggleFollow(content);
		} else {
			LoginGuideActivity.startForResult(fragment.getActivity(), 50001);
		}
	}
}
