/*
 * Reports a follow request to the starter's altListener. Code 0 passes the starter's targetId to
 * onSuccess, any other code or an error calls onFailure, and nothing happens when altListener is
 * null.
 */
package com.lannorix.fm.business.task;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class TaskFallbackCallback extends ApiCallback {
	final TaskStarter owner;

	TaskFallbackCallback(TaskStarter starter) {
		owner = starter;
	}

	@Override
	public final void onResponse(ApiResponse response) {
		if (response.getCode() == 0) {
			if (owner.altListener != null) owner.altListener.onSuccess(owner.targetId);
		} else if (owner.altListener != null) {
			owner.altListener.onFailure();
		}
	}

	@Override
	public final void onError(ApiResponse response) {
		if (owner.altListener != null) owner.altListener.onFailure();
	}
}
