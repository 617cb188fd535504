package com.lannorix.lib.api2.reconstruct;

import java.util.List;

/**
 * Callback of the list requests (ranks, live channels, hot words, paged search). Each event is a
 * chain: a hook left alone hands on to the next name, so a subclass gets it in the first one it
 * overrides.
 * <ul>
 * <li>Items: onLoaded, onSuccess(List). An empty list starts at onEmpty(ApiResult), then
 * onEmpty(ApiResponse), then the items chain.</li>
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

    public void onEmpty(ApiResult<List<T>> result) {
        onEmpty(result == null ? null : new ApiResponse<List<T>>(result.getCode(), result.getMessage(), result.getData()));
    }

    public void onEmpty(ApiResponse<List<T>> response) {
        onLoaded(response == null ? null : response.getData());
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
