/*
 * Click handler that opens the owning activity's player panel; the clicked view is ignored.
 */
package com.lannorix.fm.module.Play;

import android.view.View;

final class ListClickListener implements View.OnClickListener {

    final LivePlayerActivity activity;

    ListClickListener(LivePlayerActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View view) {
        this.activity.playerPanel.show();
    }
}
