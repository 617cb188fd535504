package com.lannorix.fm.activity;

import android.os.AsyncTask;

import com.lannorix.fm.business.cache.AppSettings;

/**
 * The download manager restores its saved tasks in the background; this waits (at most about five
 * seconds) until that load is done and then reloads the page on show.
 */
final class DownloadResumeTask extends AsyncTask<Void, Void, Void> {
	final DownloadActivity activity;

	DownloadResumeTask(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		for (int i = 0; i < 50 && !AppSettings.sFlagPrimary; i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		if (!activity.isFinishing()) {
			DownloadActivity.refreshTab(activity, activity.viewPager.getCurrentItem());
		}
	}
}
