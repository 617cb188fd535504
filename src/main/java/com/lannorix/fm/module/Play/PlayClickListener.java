/*
 * Handles taps on the live player's play button: it either toggles playback or explains with a
 * toast why it can't. Channels of type "2" skip the started and ended checks that read the
 * real-live detail's state. An analytics event is logged after every tap while a channel is set.
 */
package com.lannorix.fm.module.Play;

import android.text.TextUtils;
import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.lib.api2.model.RealLiveDetail;
import com.lannorix.lib.util.ToastUtils;

final class PlayClickListener implements View.OnClickListener {

    final LivePlayerActivity activity;

    PlayClickListener(LivePlayerActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.currentChannel != null) {
            RealLiveDetail liveDetail = this.activity.currentChannel.getRealLiveDetail();
            // Only channels with loaded live detail or of type "2" can reach the player, and
            // others get the no-program toast. The checks run in order, so a service with no
            // current track reports the live as ended even if cur_data says it hasn't started.
            if (this.activity.hasLiveDetail() || TextUtils.equals(this.activity.currentChannel.getType(), "2")) {
                // playerService may be null here; that case is handled by the idle player check.
                if (this.activity.playerService != null && this.activity.playerService.getCurrentTrack() == null) {
                    ToastUtils.showToast(this.activity, "直播已结束");
                } else if (liveDetail != null && liveDetail.getCur_data() != null
                        && "2".equals(liveDetail.getCur_data().getState())
                        && !TextUtils.equals(this.activity.currentChannel.getType(), "2")) {
                    ToastUtils.showToast(this.activity, "直播已结束");
                } else if (liveDetail != null && liveDetail.getCur_data() != null
                        && "0".equals(liveDetail.getCur_data().getState())
                        && !TextUtils.equals(this.activity.currentChannel.getType(), "2")) {
                    ToastUtils.showToast(this.activity, "直播未开始");
                } else if (this.activity.playerService == null || this.activity.playerService.getPlayState() == 1) {
                    ToastUtils.showToast(this.activity, "暂时没有直播节目");
                } else {
                    this.activity.playerService.togglePlay();
                }
            } else {
                ToastUtils.showToast(this.activity, "暂时没有直播节目");
            }
            StatHelper.recordEventParam(this.activity, StatHelper.PageEvent.LiveArea,
                    "BasicPalyer_PlayClick", "BasicPalyer_PlayClick",
                    "BasicPalyer_PlayClick");
        }
    }
}
