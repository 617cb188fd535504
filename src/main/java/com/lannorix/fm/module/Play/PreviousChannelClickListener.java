/*
 * Switches the live player to the previous channel, then records a LiveArea analytics event with
 * the change-click name and its target parameter.
 */
package com.lannorix.fm.module.Play;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;

final class PreviousChannelClickListener implements View.OnClickListener {

    final LivePlayerActivity activity;

    PreviousChannelClickListener(LivePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.playPreviousChannel();

        StatHelper.recordEventParam(activity, StatHelper.PageEvent.LiveArea, 
                "BasicPalyer_ChangeClick", "AIM", "上一电台");
    }
}
