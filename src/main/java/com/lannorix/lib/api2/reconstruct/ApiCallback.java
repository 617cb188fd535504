package com.lannorix.lib.api2.reconstruct;

import java.util.List;

/**
 * Callback of the list requests (ranks, live channels, hot words, paged search). Each event is a
 * chain: a hook left alone hands on to the next name, so a subclass gets it in the first one it
 * overrides.
 * <ul>
 * <li>Items: onLoaded, onSuccess(List). An empty list starts at onEmpty(ApiResponse), then
 * onEmpty(ApiResult), then the items chain.</li>
 * <li>Failure: onFailed, onFailure(int, String), onError, onFailure(List) with null.</li>
 * <li>Always last: onFinish; onCancel only for a cancelled {@link ApiCall}.</li>
 * </ul>
 */
public abstract class ApiCallback<T> {
    public void onLoaded(List<T> data) {
        onSuccess(data);
    }

    public void onSuccess(List<T> data) {
    }

    public void onEmpty(ApiResponse<List<T>> response) {
        onEmpty((ApiResult<List<T>>) response);
    }

    public void onEmpty(ApiResult<List<T>> result) {
        onLoaded(result == null ? null : result.getData());
    }

    public void onFailed(int code, String message) {
        onFailure(code, message);
    }

    public void onFailure(int code, String message) {
        onError(code, message);
    }

    public void onError(int code, String message) {
        onFailure((List<T>) null);
    }

    public void onFailure(List<T> data) {
    }

    public void onFinish(ApiResult<List<T>> result) {
    }

    public void onCancel(ApiCall<List<T>> call) {
    }
}
