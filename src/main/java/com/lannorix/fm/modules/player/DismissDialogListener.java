/*
 * Click handler that only dismisses PlayerActivity's subscribeDialog, whatever view was clicked.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    final PlayerActivity activity;

    DismissDialogListener(PlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public final void onClick(View v) {
        // subscribeDialog must exist by the time this can fire.
        activity.subscribeDialog.dismiss();
    }
}
