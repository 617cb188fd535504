/*
 * Handles a click by starting a new CacheClearThread, which reaches the MainActivity through this
 * listener's activity field.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class CacheClearClickListener implements View.OnClickListener {
    final MainActivity activity;

    CacheClearClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        new CacheClearThread(this).start();
    }
}
