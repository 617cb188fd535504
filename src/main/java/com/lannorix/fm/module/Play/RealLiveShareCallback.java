/*
 * Refreshes only the share and third-party link fields from a real-live detail response and leaves
 * playback and playState as they are. Responses for another channel, payloads without cur_data and
 * failures change nothing.
 */
package com.lannorix.fm.module.Play;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.model.RealLiveDetail;
import com.lannorix.lib.api2.model.RealLiveProgram;

final class RealLiveShareCallback extends ApiCallback {

    final LivePlayerActivity activity;

    RealLiveShareCallback(LivePlayerActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        if (LannoRixApplication.getInstance().requestedLiveChannelId != this.activity.currentChannel.getId()) {
            return;
        }

        RealLiveDetail liveData = (RealLiveDetail) result.getData();
        if(liveData != null) {
            if (liveData.getCur_data() == null) {
                return;
            }
            RealLiveProgram liveProgram = liveData.getCur_data();

            // ShareRunnable passes shareUrl to the share helper, so sharing follows the latest
            // program without waiting for a state change.
            this.activity.shareUrl = liveProgram.getShare_url();
            this.activity.brandUrl = liveProgram.getThird_url();
        }
    }

    @Override
    public final void onFailure(ApiResult result) {

    }
}
