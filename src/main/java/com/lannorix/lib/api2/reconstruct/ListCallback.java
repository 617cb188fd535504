package com.lannorix.lib.api2.reconstruct;

import java.util.List;

/**
 * Callback of a cached list request: onCached with the stored list first (if any), then onSuccess
 * with the fresh one or onError, and onResult last.
 */
public abstract class ListCallback<T> {
    public void onCached(List<T> data) {
    }

    public void onSuccess(List<T> data) {
    }

    public void onError(int code, String message) {
    }

    public void onResult(ApiResult<List<T>> result) {
    }
}
