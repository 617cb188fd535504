/*
 * Click handler that switches the owning live player to its next channel, then records a live-area
 * analytics event with a fixed event name, key and value.
 */
package com.lannorix.fm.module.Play;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;

final class ChangeClickListener implements View.OnClickListener {

    final LivePlayerActivity activity;

    ChangeClickListener(LivePlayerActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View view) {
        this.activity.playNextChannel();
        StatHelper.recordEventParam(this.activity, StatHelper.PageEvent.LiveArea,
                "BasicPalyer_ChangeClick", "AIM",
                "下一电台");
    }
}
