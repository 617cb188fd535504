/*
 * Bridges the API client's untyped callback to a LiveDetailLoader's typed one: success casts the
 * payload to LiveDetail, and errors pass code and message through, each only when the loader has a
 * callback set.
 */
package com.lannorix.fm.module.Play;

import com.lannorix.lib.api2.model2.LiveDetail;
import com.lannorix.lib.api2.reconstruct.RequestCallback;

final class LiveDetailLoaderCallback extends RequestCallback {

    final LiveDetailLoader owner;

    LiveDetailLoaderCallback(LiveDetailLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object object) {
        LiveDetail liveDetail = (LiveDetail) object;
        if (this.owner.callback != null) {
            this.owner.callback.onSuccess(liveDetail);
        }
    }

    @Override
    public final void onError(int code, String error) {
        // The base error handling runs first, whether or not a callback is set.
        super.onError(code, error);
        if (this.owner.callback != null) {
            this.owner.callback.onError(code, error);
        }
    }
}
