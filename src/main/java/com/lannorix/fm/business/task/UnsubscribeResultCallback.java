/*
 * Reports the result of an unsubscribe request to the helper's listener. A response code of 0
 * calls onUnsubscribed with the helper's album, and any other code or an error calls
 * onUnsubscribeFailure; a null listener drops the result.
 */
package com.lannorix.fm.business.task;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class UnsubscribeResultCallback extends ApiCallback {
	final AlbumSubscriptionHelper owner;

	UnsubscribeResultCallback(AlbumSubscriptionHelper helper) {
		owner = helper;
	}

	@Override
	public final void onResponse(ApiResponse response) {
		if (response.getCode() == 0) {
			if (owner.listener != null) owner.listener.onUnsubscribed(owner.album);
		} else if (owner.listener != null) {
			owner.listener.onUnsubscribeFailure();
		}
	}

	@Override
	public final void onError(ApiResponse response) {
		if (owner.listener != null) owner.listener.onUnsubscribeFailure();
	}
}
