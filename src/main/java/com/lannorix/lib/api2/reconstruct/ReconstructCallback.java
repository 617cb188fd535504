package com.lannorix.lib.api2.reconstruct;

/**
 * Callback of a request whose data is one object, without a finish event.
 */
public abstract class ReconstructCallback {
    public void onSuccess(Object data) {
    }

    public void onFailure(int code, String message) {
    }
}
