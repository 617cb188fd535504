/*
 * Handles a rank reply for CateAlbumRankFragment. A reply with code 0 and non-null CustomRank data
 * goes to updateAlbums. onComplete then hides the progress bar, shows the list and ends the
 * pull-to-refresh state, whatever the outcome.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.CustomRank;

final class CateAlbumRankCallback extends ApiCallback {

	private final CateAlbumRankFragment fragment;

	CateAlbumRankCallback(final CateAlbumRankFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public final void onFailure(final ApiResponse response) {
	}

	@Override
	public final void onSuccess(final ApiResponse response) {
		// Skips the update when the activity is gone or finishing, and on any nonzero code.
		if (fragment.getActivity() != null
				&& !fragment.getActivity().isFinishing()
				&& response.getCode() == 0) {
			CustomRank result = (CustomRank) response
					.getData();
			if (result != null) {
				fragment.updateAlbums(result);

			}
		}
	}

	@Override
	public final void onComplete(final ApiResponse response) {
		super.onComplete(response);
		fragment.progressBar.setVisibility(View.INVISIBLE);
		fragment.listView.setVisibility(View.VISIBLE);
		fragment.listView.onRefreshComplete();
	}
}
