/*
 * Shows the live's listener count once the count request succeeds, and the activity's playState
 * decides what is shown. State 0 shows the countdown view, state 1 the cumulative listener count,
 * and state 2 an ended notice with the total. Failures are only logged.
 */
package com.lannorix.fm.activity;

import android.text.Html;
import android.util.Log;
import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.LivePeople;

final class PlayLiveOnlineCountCallback extends ApiCallback {
    final PlayLiveActivity activity;

    PlayLiveOnlineCountCallback(PlayLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        // The count view is made visible first, and the switch below hides it again for state 0.
        if (apiResponse != null) {
            this.activity.listeningNumberView.setVisibility(View.VISIBLE);
            LivePeople livePeople = (LivePeople) apiResponse.getData();
            int onlineCount = livePeople.getOnline_number();
            // Counts up to 99999 are shown in full as digits. Larger ones such as 100000 go
            // through StringUtil.formatCount instead.
            String listeningTips = onlineCount <= 99999 ? String.valueOf(onlineCount) : StringUtil.formatCount(onlineCount);

            // 根据直播状态更新直播间人数信息
            switch (activity.playState) {
                case "0": // 直播预约状态，将计时view显示
                    this.activity.timeView.setVisibility(View.VISIBLE);
                    this.activity.listeningNumberView.setVisibility(View.GONE);
                    break;
                case "1": // 直播进行状态，播放人数更新
                    this.activity.timeView.setVisibility(View.GONE);
                    this.activity.listeningNumberView.setVisibility(View.VISIBLE);
                    this.activity.listeningNumberView.setText(Html.fromHtml("<font color='#ffffff'>累计听众</font><font color='#ff6600'>" + listeningTips + "</font> <font color='#ffffff'>人</font>"));
                    break;
                case "2": // 直播结束状态，直播已结束
                    this.activity.timeView.setVisibility(View.GONE);
                    this.activity.listeningNumberView.setVisibility(View.VISIBLE);
                    this.activity.listeningNumberView.setText(Html.fromHtml("<font color='#ff6600'>直播已结束, </font> <font color='#ffffff'>累计收听</font><font color='#ff6600'>" + listeningTips + "</font> <font color='#ffffff'>人</font>"));
                    break;
                // Other state values leave the views as set above, with the count view visible but
                // its text unchanged.
                default:
                    break;
            }
        }
    }

    @Override
    public final void onFailure(ApiResponse apiResponse) {
        Log.w("PlayLiveOnlineCountCallback", new StringBuilder("无法获取到收听人数").append(apiResponse.getError()).toString());
    }
}
