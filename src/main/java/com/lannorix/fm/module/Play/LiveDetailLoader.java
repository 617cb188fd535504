/*
 * Fetches live detail for one live id through the shared ApiClient and forwards the result to a
 * callback supplied by the caller. setCallback has to run before load, because load passes
 * internalCallback, which only setCallback creates.
 */
package com.lannorix.fm.module.Play;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.lib.api2.ApiClient;
import com.lannorix.lib.api2.model2.LiveDetail;
import com.lannorix.lib.api2.reconstruct.RequestCallback;

public final class LiveDetailLoader {
    private int liveId;

    /**
     * LiveDetailLoaderCallback reads this when the response arrives, so replacing it redirects
     * results still pending.
     */
    RequestCallback<LiveDetail> callback;
    private RequestCallback<LiveDetail> internalCallback;

    public LiveDetailLoader(int liveId) {
        this.liveId = liveId;
    }

    public final LiveDetailLoader setCallback(RequestCallback<LiveDetail> callback) {
        this.callback = callback;
        this.internalCallback = new LiveDetailLoaderCallback(this);
        return this;
    }

    public final void load() {
        ApiClient client = ApiClient.getInstance();
        client.getLiveDetail(LannoRixApplication.getInstance(), this.liveId, this.internalCallback);
    }
}
