/*
 * Handles a rank reply for PodcastRankFragment. Code 0 with non-null CustomRank data goes to
 * showRank, and onComplete ends pull-to-refresh, shows the list and hides the progress bar.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.CustomRank;

final class RankLoadCallback extends ApiCallback {
	private final PodcastRankFragment fragment;

	RankLoadCallback(final PodcastRankFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(final ApiResponse response) {
		// A reply that reaches a gone or finishing activity, or that carries a nonzero code,
		// changes nothing.
		if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()
				&& response.getCode() == 0) {
			CustomRank result = (CustomRank) response.getData();
			if (result != null) {
				fragment.showRank(result);

			}
		}
	}

	@Override
	public final void onFailure(final ApiResponse response) {
	}

	@Override
	public final void onComplete(final ApiResponse response) {
		super.onComplete(response);
		fragment.listView.onRefreshComplete();
		fragment.listView.setVisibility(View.VISIBLE);
		fragment.progressBar.setVisibility(View.INVISIBLE);
	}
}
