/*
 * Reports the result of a subscribe request to the helper's listener. A response code of 0 calls
 * onSubscribed with the helper's album, and any other code or an error calls onFailure; a null
 * listener drops the result.
 */
package com.lannorix.fm.business.task;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class SubscribeResultCallback extends ApiCallback {
	final AlbumSubscriptionHelper owner;

	SubscribeResultCallback(AlbumSubscriptionHelper helper) {
		owner = helper;
	}

	@Override
	public final void onResponse(ApiResponse response) {
		if (response.getCode() == 0) {
			if (owner.listener != null) owner.listener.onSubscribed(owner.album);
		} else if (owner.listener != null) {
			owner.listener.onFailure();
		}
	}

	@Override
	public final void onError(ApiResponse response) {
		if (owner.listener != null) owner.listener.onFailure();
	}
}
