/*
 * Handles the live-detail response for the channel the live player shows. On success it stores the
 * detail on the current channel and then refreshes the live view and the controls. On error it
 * shows a failure toast and stops the player service if one is set.
 */
package com.lannorix.fm.module.Play;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.lib.api2.model2.LiveDetail;
import com.lannorix.lib.api2.reconstruct.RequestCallback;
import com.lannorix.lib.util.ToastUtils;

final class LivePlayerDetailCallback extends RequestCallback {

    final LivePlayerActivity activity;

    LivePlayerDetailCallback(LivePlayerActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onSuccess(Object object) {
        LiveDetail liveDetail = (LiveDetail) object;
        // A response counts only when requestedLiveChannelId equals the current channel id. Responses
        // for a channel already left are ignored.
        if (LannoRixApplication.getInstance().requestedLiveChannelId == this.activity.currentChannel.getId()) {
            this.activity.currentChannel.setLiveDetail(liveDetail);
            this.activity.refreshLive();
            this.activity.updateControls();
        }
    }

    @Override
    public final void onError(int code, String error) {
        // The same channel check guards errors, so a late failure for a previous channel neither
        // shows a toast nor stops playback of the new channel.
        if (LannoRixApplication.getInstance().requestedLiveChannelId == this.activity.currentChannel.getId()) {
            super.onError(code, error);
            ToastUtils.showToast(this.activity, "获取直播数据失败");

            if (this.activity.playerService != null) {
                this.activity.playerService.stop();
            }
        }
    }
}
