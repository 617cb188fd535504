/*
 * Click handler that opens PlayerActivity's more-actions popup through showMorePopup, ignoring
 * which view was clicked.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

final class PlayerActionClickListener implements View.OnClickListener {

    final PlayerActivity activity;

    PlayerActionClickListener(PlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.showMorePopup();
    }
}
