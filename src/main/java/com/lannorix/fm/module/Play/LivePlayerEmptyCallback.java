/*
 * Request callback for the live player that ignores any successful response; error handling is
 * whatever ReconstructCallback provides.
 */
package com.lannorix.fm.module.Play;

import com.lannorix.lib.api2.reconstruct.ReconstructCallback;

final class LivePlayerEmptyCallback extends ReconstructCallback {

    final LivePlayerActivity activity;

    LivePlayerEmptyCallback(LivePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
    }
}
