/*
 * Ends the pull-to-refresh state of the podcast list view when run, and changes nothing else.
 */
package com.lannorix.fm.activity;

final class PodcastRefreshRunnable implements Runnable {
	final PodcastActivity activity;

	PodcastRefreshRunnable(PodcastActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.listView.onRefreshComplete();
	}
}
