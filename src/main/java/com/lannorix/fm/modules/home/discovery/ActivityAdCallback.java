/*
 * Handles the result of an ad request made for a HenanActivity: on success the ad is shown over
 * that activity, and on failure a fixed message is logged and nothing else changes.
 */
package com.lannorix.fm.modules.home.discovery;

import com.lannorix.fm.common.util.Logger;
import com.lannorix.fm.modules.ad.AdActivity;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.AdInfo;

final class ActivityAdCallback extends ApiCallback {
	
	private final HenanActivity activity;

	ActivityAdCallback(final HenanActivity ac) {
		super();
		this.activity = ac;
	}

	@Override
	public void onSuccess(ApiResponse response) {
		// The response data must be an AdInfo, or this cast throws.
		final AdInfo adInfo = (AdInfo) response.getData();
		AdActivity.showAd(this.activity, adInfo);
	}

	@Override
	public void onFailure(ApiResponse response) {
		Logger.logJoined("河南页获取广告失败");
	}

}
