/*
 * Finishes the given activity when its view is clicked.
 */
package com.lannorix.fm.activity;

import android.app.Activity;
import android.view.View;

/**
 * Back item of a screen: closes it.
 */
final class BackClickListener implements View.OnClickListener {
    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
