package com.lannorix.fm.activity;

/**
 * Reloads the page on show from the download manager after the manager reports a change.
 */
final class DownloadRefreshRunnable implements Runnable {
	final DownloadActivity activity;

	DownloadRefreshRunnable(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		DownloadActivity.refreshTab(activity, activity.viewPager.getCurrentItem());
	}
}
