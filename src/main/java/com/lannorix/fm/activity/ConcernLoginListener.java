package com.lannorix.fm.activity;

import android.content.DialogInterface;

/** The login dialog's confirm button: opens the login screen, whose result reloads the album. */
final class ConcernLoginListener implements DialogInterface.OnClickListener {
    final PlayListActivity activity;

    ConcernLoginListener(PlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PlayListActivity.startLoginForConcern(activity);
    }
}
