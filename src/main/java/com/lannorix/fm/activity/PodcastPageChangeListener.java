/*
 * Tracks the selected banner page. It stores the page as listOffset, refreshes the dots and
 * restarts the 4-second auto-advance, so a manual swipe also delays the next automatic move.
 */
package com.lannorix.fm.activity;

import android.support.v4.view.ViewPager;

final class PodcastPageChangeListener implements ViewPager.OnPageChangeListener {
	final PodcastActivity activity;

	PodcastPageChangeListener(PodcastActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int i) {
	}

	@Override
	public final void onPageScrolled(int i, float f, int j) {
	}

	@Override
	public final void onPageSelected(int i) {
		activity.listOffset = i;
		PodcastActivity.refreshBannerDots(activity);

		// Removing the pending message first keeps only one advance queued at a time.
		activity.bannerHandler.removeMessages(0);
		activity.bannerHandler.sendEmptyMessageDelayed(0, 4000L);
	}
}
