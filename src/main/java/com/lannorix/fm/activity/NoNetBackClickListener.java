package com.lannorix.fm.activity;

import android.view.View;

/**
 * Back item of the channel editor's no-network view: closes the screen.
 */
final class NoNetBackClickListener implements View.OnClickListener {
    final AddChannelActivity activity;

    NoNetBackClickListener(AddChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
