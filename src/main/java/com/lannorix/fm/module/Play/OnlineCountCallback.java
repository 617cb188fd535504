/*
 * Handles the listener-count response and combines it with the activity's cached playState to
 * choose which status text is shown. Responses for a channel other than the one last requested are
 * dropped. For a real live stream, state "0" shows the countdown time view, "1" shows a running
 * listener total, and "2" shows a final total and pauses, then stops, the player. Other channels
 * hide the whole text area.
 */
package com.lannorix.fm.module.Play;

import android.util.Log;
import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.business.player.PlayState;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.model.LivePeople;
import com.lannorix.lib.api2.util.StringUtil;

final class OnlineCountCallback extends ApiCallback {

    final LivePlayerActivity activity;

    OnlineCountCallback(LivePlayerActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        if (LannoRixApplication.getInstance().requestedLiveChannelId != this.activity.currentChannel.getId()) {
            return;
        }
        // A null result changes nothing, and the views keep their previous state.
        if (result != null) {
            LivePeople livePeople = (LivePeople) result.getData();
            String countStr;
            int count = livePeople.getOnline_number();
            // Counts up to 99999 are shown in full. From 100000 upward, StringUtil.formatCount
            // formats the value.
            if (count <= 99999) {
                countStr = String.valueOf(count);
            } else {
                countStr = StringUtil.formatCount(count);
            }
            if (this.activity.isRealLive()) {
                // playState is the value RealLiveDetailCallback cached from the last real-live
                // detail, not something read from this result; only the count comes from here.
                switch (this.activity.playState) {
                    case "0":
                        // textLayout is left alone in this state; CountdownTextRunnable sets it
                        // from the visibility of the two text views.
                        this.activity.timeView.setVisibility(View.VISIBLE);
                        this.activity.listeningNumberView.setVisibility(View.GONE);
                        return;
                    case "1":
                        this.activity.timeView.setVisibility(View.GONE);
                        this.activity.listeningNumberView.setVisibility(View.VISIBLE);
                        this.activity.textLayout.setVisibility(View.VISIBLE);
                        this.activity.listeningNumberView.setText("累计听众" + countStr + "人");
                        return;
                    case "2":
                        // The play button is marked stopped before the service is touched, so the
                        // screen shows the ended state even when no service is set.
                        this.activity.playButton.setPlayState(PlayState.STOPPED);
                        this.activity.timeView.setVisibility(View.GONE);
                        this.activity.listeningNumberView.setVisibility(View.VISIBLE);
                        this.activity.textLayout.setVisibility(View.VISIBLE);
                        this.activity.listeningNumberView.setText("直播已结束, 累计收听" + countStr + "人");
                        if (this.activity.playerService != null) {
                            this.activity.playerService.pause();
                            this.activity.playerService.stop();
                        }
                        return;
                    default:
                        return;
                }
            } else {
                this.activity.timeView.setVisibility(View.GONE);
                this.activity.listeningNumberView.setVisibility(View.GONE);
                this.activity.textLayout.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public final void onFailure(ApiResult result) {
        if (LannoRixApplication.getInstance().requestedLiveChannelId != this.activity.currentChannel.getId()) {
            return;
        }
        Log.w("OnlineCountCallback", new StringBuilder("无法获取到收听人数").append(result.getError()).toString());
    }
}
