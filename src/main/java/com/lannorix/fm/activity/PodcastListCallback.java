/*
 * Applies one page of podcast albums to PodcastActivity. Page 1 replaces the list and later pages
 * append to it. pageIndex advances while more pages exist, and otherwise the list is marked as
 * finished. onFinish ends the pull-to-refresh and swaps the progress bar for the content.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.ResultList;

final class PodcastListCallback extends ApiCallback {
	final PodcastActivity activity;

	PodcastListCallback(PodcastActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		if (this.activity != null) {
			if (!this.activity.isFinishing()) {
				this.activity.listView.onRefreshComplete();
				if (response.getCode() == 0) {
					this.activity.albumResult = ((ResultList) response
							.getData());
					// pageIndex 1 means a fresh load. After page 1 reports hasNext, pageIndex
					// becomes 2 for the next request.
					if (this.activity.pageIndex == 1) {
						this.activity.albums.clear();
						this.activity.albums.addAll(this.activity.albumResult);
					} else {
						this.activity.albums.addAll(this.activity.albumResult);
					}
					if (this.activity.albumResult.hasNext()) {
						this.activity.pageIndex = (1 + this.activity.pageIndex);
					} else {
						PodcastActivity.markNoMoreData(this.activity);
					}
				}
				// The adapter is notified even when the code is non-zero.
				this.activity.albumAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public final void onFailure(ApiResponse response) {
	}

	@Override
	public final void onFinish(ApiResponse response) {
		super.onFinish(response);
		this.activity.listView.onRefreshComplete();
		this.activity.contentLayout.setVisibility(View.VISIBLE);
		this.activity.progressBar.setVisibility(View.INVISIBLE);
	}
}
