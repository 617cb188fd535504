/*
 * Click handler that subscribes to the album through the player's album fragment, records a Player
 * page statistic and then closes the subscribe dialog.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;

final class TrackingDismissListener implements View.OnClickListener {
    final PlayerActivity activity;

    TrackingDismissListener(PlayerActivity playerActivity) {
        activity = playerActivity;
    }


    @Override
    public final void onClick(View v) {
        // Subscription starts first; the dialog is dismissed only after subscribeAlbum and the
        // stat call return.
        activity.albumFragment.subscribeAlbum();
        StatHelper.recordEventParam(activity, StatHelper.PageEvent.Player, "", "", "");
        activity.subscribeDialog.dismiss();
    }
}
