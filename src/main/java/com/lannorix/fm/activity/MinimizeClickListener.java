package com.lannorix.fm.activity;

import android.view.View;

/**
 * The exit dialog's minimize button: the app goes to the background and playback goes on.
 */
final class MinimizeClickListener implements View.OnClickListener {
    final MainActivity activity;

    MinimizeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.moveTaskToBack(true);
    }
}
