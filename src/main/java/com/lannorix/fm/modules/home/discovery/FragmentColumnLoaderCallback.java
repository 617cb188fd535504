/*
 * Forwards API callback events to the ClassifyDataLoader's listener together with the loader's
 * cityCode and cityName. Cache goes to onCacheLoaded, success to onNetworkLoaded, failure to
 * onNetworkError, and completion to onLoadComplete.
 */
package com.lannorix.fm.modules.home.discovery;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class FragmentColumnLoaderCallback extends ApiCallback {
	
	private final ClassifyListController.ClassifyDataLoader loader;
	
	FragmentColumnLoaderCallback(final ClassifyListController.ClassifyDataLoader dl) {
		this.loader = dl;
	}

	@Override
	public void onCacheLoaded(final ApiResponse response) {
		// The base handling runs first; every forward is skipped when the loader has no listener,
		// so results are then dropped.
		super.onCacheLoaded(response);
		if (this.loader.listener != null) {
			this.loader.listener.onCacheLoaded(this.loader.cityCode, this.loader.cityName, response);
		}
	}

	@Override
	public void onSuccess(ApiResponse response) {
		if (this.loader.listener != null) {
			this.loader.listener.onNetworkLoaded(this.loader.cityCode, this.loader.cityName, response);
		}
	}

	@Override
	public void onFailure(ApiResponse response) {
		if (this.loader.listener != null) {
			this.loader.listener.onNetworkError();
		}
	}

	@Override
	public void onComplete(final ApiResponse response) {
		if (this.loader.listener != null) {
			this.loader.listener.onLoadComplete();
		}
	}

}
