package com.lannorix.fm.module.Play;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.lib.api2.model2.LiveDetail;
import com.lannorix.lib.api2.reconstruct.RequestCallback;

/**
 * Takes the programme list of the channel being started: stores it on the channel and plays it.
 * Responses for a channel already left are ignored.
 */
final class LiveProgramCallback extends RequestCallback {
    final LivePlayerActivity activity;

    LiveProgramCallback(LivePlayerActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onSuccess(Object object) {
        if (LannoRixApplication.getInstance().requestedLiveChannelId == this.activity.currentChannel.getId()) {
            this.activity.currentChannel.setLiveDetail((LiveDetail) object);
            this.activity.playLiveDetail();
        }
    }

    @Override
    public final void onError(int code, String error) {
        if (LannoRixApplication.getInstance().requestedLiveChannelId == this.activity.currentChannel.getId()) {
            this.activity.onLiveDetailFailed();
        }
    }
}
