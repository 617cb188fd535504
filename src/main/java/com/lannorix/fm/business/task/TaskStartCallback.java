/*
 * Reports an unfollow request to the starter's listener. Code 0 passes targetId to onSuccess, any
 * other code or an error calls onFailure, and a null listener drops the result.
 */
package com.lannorix.fm.business.task;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class TaskStartCallback extends ApiCallback {
	final TaskStarter owner;

	TaskStartCallback(TaskStarter starter) {
		owner = starter;
	}

	@Override
	public final void onResponse(ApiResponse response) {
		if (response.getCode() == 0) {
			if (owner.listener != null) owner.listener.onSuccess(owner.targetId);
		} else if (owner.listener != null) {
			owner.listener.onFailure();
		}
	}

	@Override
	public final void onError(ApiResponse response) {
		if (owner.listener != null) owner.listener.onFailure();
	}
}
