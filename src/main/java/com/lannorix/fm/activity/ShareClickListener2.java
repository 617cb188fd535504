package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.modules.click.LoginChecker;

/**
 * Asks for login when the user is not logged in. Otherwise the click does nothing.
 */
final class ShareClickListener2 implements View.OnClickListener {
    final ShareActivity activity;

    ShareClickListener2(ShareActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        if (!LoginChecker.isLoggedIn()) {
            activity.requireLogin();
        }
    }
}
