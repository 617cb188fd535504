package com.lannorix.fm.module.Play;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.lib.api2.model2.ServerRunConfig;
import com.lannorix.lib.api2.reconstruct.ReconstructCallback;

final class ServerTimeCallback extends ReconstructCallback {

    final long targetTime;
    final LivePlayerActivity activity;

    ServerTimeCallback(LivePlayerActivity activity, long targetTime) {
        this.activity = activity;
        this.targetTime = targetTime;
    }

    @Override
    public final void onSuccess(Object data) {
        ServerRunConfig serverRunConfig = (ServerRunConfig) data;
        // Rescheduled only while requestedLiveChannelId equals the current channel id and the target
        // is still after server time. Example: a target 1000 ms after the server timestamp posts
        // the task 1000 ms later.
        if (LannoRixApplication.getInstance().requestedLiveChannelId == activity.currentChannel.getId() 
                && targetTime > serverRunConfig.getTimestamp()) {
            // Any pending run is removed, so only one refresh stays queued.
            activity.liveHandler.removeCallbacks(activity.liveInfoTask);
            activity.liveHandler.postDelayed(activity.liveInfoTask, 
                    targetTime - serverRunConfig.getTimestamp());
        }
    }
}
