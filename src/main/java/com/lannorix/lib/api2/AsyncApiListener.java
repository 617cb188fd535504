package com.lannorix.lib.api2;

/**
 * Listener of the typed requests: the result on success, the cause on failure.
 */
public interface AsyncApiListener<T> {
    void onResponse(T result, ApiResult<T> response);

    void onFailure(Throwable error);
}
