package com.lannorix.lib.api2.reconstruct;

/**
 * Callback of a request whose data is one object: onSuccess gets the decoded data; a failure goes to
 * onFailure(int, String), then onError.
 */
public abstract class RequestCallback<T> extends ApiCallback<T> {
    public void onSuccess(Object data) {
    }
}
