/*
 * Stops the podcast list's pull-to-refresh when run, using the same single call as
 * PodcastRefreshRunnable.
 */
package com.lannorix.fm.activity;

final class PodcastStopRefreshRunnable implements Runnable {
	final PodcastActivity activity;

	PodcastStopRefreshRunnable(PodcastActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.listView.onRefreshComplete();
	}
}
