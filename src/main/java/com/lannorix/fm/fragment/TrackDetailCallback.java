/*
 * Receives track details for the track detail fragment. It shows them on success and a toast on
 * failure. Both paths do nothing once the player activity is null or finishing, or the fragment is
 * detached.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.TrackInfo;
import com.lannorix.lib.util.ToastUtils;

final class TrackDetailCallback extends ApiCallback {
    final TrackDetailFragment fragment;

    TrackDetailCallback(TrackDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        // This guard stops a response that arrives after the screen has closed from updating it.
        if(this.fragment.playerActivity != null && !this.fragment.playerActivity.isFinishing() && !this.fragment.isDetached()) {
            // The data is stored on the fragment before showTrackInfo is called with it.
            this.fragment.trackInfo = (TrackInfo)response.getData();
            this.fragment.showTrackInfo();
        }

    }

    @Override
    public final void onFailure(ApiResponse response) {
        if(this.fragment.playerActivity != null && !this.fragment.playerActivity.isFinishing() && !this.fragment.isDetached()) {
            ToastUtils.showToast(this.fragment.playerActivity, this.fragment.getString(R.string.public_error_get_track));
        }

    }
}
