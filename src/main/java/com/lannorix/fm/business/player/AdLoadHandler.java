/*
 * Takes an ad fetched by AdFetchTask and, if it is non-null and valid, sets the global audio ad
 * play interval and parks the ad as the data source's pendingAd.
 */
package com.lannorix.fm.business.player;

import com.lannorix.lib.api2.model.AdInfo;

final class AdLoadHandler implements PlayerDataSource.AdLoadCallback {

	final PlayerDataSource dataSource;
	
	AdLoadHandler(PlayerDataSource dataSource) {
		this.dataSource = dataSource;
	}
	
	@Override
	public final void onAdLoaded(AdInfo adInfo) {
		// isValid is asked with 4, the same value AdFetchTask passes to loadAd.
		if (adInfo != null && adInfo.isValid(4)) {
			// An interval of 0 is stored as Integer.MAX_VALUE instead.
			if (adInfo.getInterval() == 0) {
				AdInfo.setAudioAdPlayInterval(Integer.MAX_VALUE);
			} else {
				AdInfo.setAudioAdPlayInterval(adInfo.getInterval());
			}
			dataSource.pendingAd = adInfo;
		}
	}

}
