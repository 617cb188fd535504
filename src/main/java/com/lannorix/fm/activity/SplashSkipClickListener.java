/*
 * Skip button of the splash screen: a tap moves straight to SplashActivity's next step.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class SplashSkipClickListener implements View.OnClickListener {
    final SplashActivity activity;

    SplashSkipClickListener(SplashActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        activity.goNext();
    }
}
