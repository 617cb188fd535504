/*
 * Closes the news player screen when clicked; finish runs the activity's custom fade and slide-out
 * transition.
 */
package com.lannorix.fm.module.Play;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final PlayNewsActivity activity;

    BackClickListener(PlayNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
