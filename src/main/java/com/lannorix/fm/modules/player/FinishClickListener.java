/*
 * Click handler that leaves the player screen: it logs the return to the mini player and then
 * finishes PlayerActivity.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    FinishClickListener(PlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public final void onClick(View v) {
        // Logged with the application context, before finish runs.
        PlayerActionLogger.logBackToMiniPlayer(activity.getApplicationContext());
        activity.finish();
    }
}
