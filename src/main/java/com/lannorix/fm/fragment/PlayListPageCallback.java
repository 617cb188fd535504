/*
 * Loads one page of tracks into PlayListFragment. On success it replaces the track list, marks the
 * page in the page adapter, stores it as currentPage and re-highlights it. On failure it shows a
 * toast. Both paths first check that the player activity is alive and the fragment is attached.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.ToastUtils;

final class PlayListPageCallback extends ApiCallback {
	private final PlayListFragment fragment;
	/**
	 * The page number the request was made for, fixed at construction and applied only when its
	 * reply succeeds.
	 */
	private final int page;

	PlayListPageCallback(final PlayListFragment frag, final int pageNum) {
		fragment = frag;
		page = pageNum;
	}

	@Override
	public final void onFailure(final ApiResponse response) {
		if (fragment.playerActivity != null && !fragment.playerActivity.isFinishing() && !fragment.isDetached()) {
			ToastUtils.showToast(fragment.playerActivity, fragment.getString(R.string.album_toast_load_page_failed));
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onSuccess(final ApiResponse response) {
		if (fragment.playerActivity != null && !fragment.playerActivity.isFinishing() && !fragment.isDetached()) {
			ResultList<Track> result = (ResultList<Track>) response.getData();
			if (result != null) {
				// A null result leaves the current tracks and page untouched.
				fragment.tracks.clear();
				fragment.tracks.addAll(result);
				fragment.trackAdapter.notifyDataSetChanged();
				fragment.pageAdapter.setCurrentPage(page);
				fragment.pageAdapter.notifyDataSetChanged();
				fragment.currentPage = page;
				fragment.highlightCurrentPage(fragment.album);
			}
		}
	}
}
