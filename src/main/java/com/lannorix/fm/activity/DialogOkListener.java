package com.lannorix.fm.activity;

import android.content.DialogInterface;

/**
 * The push dialog's OK button: closes the dialog and the screen that holds it.
 */
final class DialogOkListener implements DialogInterface.OnClickListener {
    final PushMessageActivity activity;

    DialogOkListener(PushMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
