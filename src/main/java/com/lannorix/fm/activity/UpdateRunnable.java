package com.lannorix.fm.activity;

/**
 * Redraws the collects list with the progress that onDataChanged has set.
 */
final class UpdateRunnable implements Runnable {
	final CollectsActivity activity;

	UpdateRunnable(CollectsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.collectAdapter != null) {
			activity.collectAdapter.notifyDataSetChanged();
		}
	}
}
