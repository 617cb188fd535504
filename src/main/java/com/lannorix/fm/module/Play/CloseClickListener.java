/*
 * Click handler that closes the live player screen by finishing its owning activity; it keeps no
 * state beyond that reference.
 */
package com.lannorix.fm.module.Play;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final LivePlayerActivity activity;

    CloseClickListener(LivePlayerActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
