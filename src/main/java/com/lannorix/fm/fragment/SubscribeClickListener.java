/*
 * Handles a subscribe button in a SubscribeRankFragment rank list. Logged-out users go to the
 * login guide, and logged-in users toggle the album's subscription, with SubscribeResultCallback
 * updating the row afterwards.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.fm.business.task.AlbumSubscriptionHelper;
import com.lannorix.lib.api2.model.Album;

final class SubscribeClickListener implements
		View.OnClickListener {
	final SubscribeRankFragment.RankListHolder holder;

	SubscribeClickListener(final SubscribeRankFragment.RankListHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(
			final View v) {
		Album album = (Album) v.getTag();
		// Without an Album in the view tag, the click does nothing in either branch.
		if (!LannoRixApplication.getInstance().isLoggedIn()) {
			if (album != null) {
				LoginGuideActivity.startForResult(holder.fragment.getActivity(), 1);
			}
			return;
		} else {
			if (album != null) {
				new AlbumSubscriptionHelper(holder.fragment.getActivity(), album, new SubscribeResultCallback(this))
						.toggleSubscription();
			}
		}
	}
}
