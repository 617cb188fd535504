/*
 * Adapts API callback events to the ColumnLoader's LoadCallback, passing along the loader's page
 * key and province. Cached data goes to onSuccess, network success to onFailure, network failure
 * to onError, and completion to onFinish.
 */
package com.lannorix.fm.modules.home.discovery;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class ActivityLoaderCallback extends ApiCallback {

	private final HenanActivity.ColumnLoader loader;

	ActivityLoaderCallback(final HenanActivity.ColumnLoader cl) {
		this.loader = cl;
	}

	@Override
	public void onCacheLoaded(ApiResponse response) {
		super.onCacheLoaded(response);
		// Unlike the other three paths, this one has no null check, so the loader's callback must
		// be set before cached data arrives.
		this.loader.callback.onSuccess(this.loader.pageKey, this.loader.province, response);
	}

	@Override
	public void onSuccess(ApiResponse response) {
		if (this.loader.callback != null) {
			this.loader.callback.onFailure(this.loader.pageKey, this.loader.province, response);
		}
	}

	@Override
	public void onFailure(ApiResponse response) {
		if (this.loader.callback != null) {
			this.loader.callback.onError();
		}
	}

	@Override
	public void onComplete(ApiResponse response) {
		if (this.loader.callback != null) {
			this.loader.callback.onFinish();
		}
	}

}
