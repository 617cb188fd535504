/*
 * On a click, shows the fragment's progress bar, hides its list and calls loadRank on
 * CateAlbumRankFragment again.
 */
package com.lannorix.fm.fragment;

import android.view.View;

final class CateAlbumRetryClickListener implements View.OnClickListener {
	private final CateAlbumRankFragment fragment;

	CateAlbumRetryClickListener(final CateAlbumRankFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		// Shows the spinner over a hidden list. CateAlbumRankCallback.onComplete reverses this.
		fragment.progressBar.setVisibility(View.VISIBLE);
		fragment.listView.setVisibility(View.INVISIBLE);
		fragment.loadRank();
	}
}
