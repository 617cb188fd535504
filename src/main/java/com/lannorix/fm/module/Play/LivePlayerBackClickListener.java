/*
 * Click handler for the live player's back control; like the close control, it just finishes the
 * activity.
 */
package com.lannorix.fm.module.Play;

import android.view.View;

final class LivePlayerBackClickListener implements View.OnClickListener {

    final LivePlayerActivity activity;

    LivePlayerBackClickListener(LivePlayerActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
