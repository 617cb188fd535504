package com.lannorix.fm.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The classify album list's pull-event listener. The list type declares no pull-event callback, so
 * refreshes reach the screen only through its own refresh and last-item listeners.
 */
final class ClassifyListListener implements PullToRefreshBase.c {
	final ClassifyActivity activity;

	ClassifyListListener(ClassifyActivity activity) {
		this.activity = activity;
	}
}
