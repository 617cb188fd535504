/*
 * Click handler for the notice area: it logs a live-area analytics event that uses one fixed
 * string for every field, then opens the player panel, as the list control does.
 */
package com.lannorix.fm.module.Play;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;

final class NoticeClickListener implements View.OnClickListener {

    final LivePlayerActivity activity;

    NoticeClickListener(LivePlayerActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View view) {
        StatHelper.recordEventParam(this.activity, StatHelper.PageEvent.LiveArea,
                "BasicPalyer_NoticeClick", "BasicPalyer_NoticeClick",
                "BasicPalyer_NoticeClick");
        this.activity.playerPanel.show();
    }
}
