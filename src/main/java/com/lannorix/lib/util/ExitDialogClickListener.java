/*
 * Bridges a dialog's option clicks to the exit scheduler. Each click passes the clicked index
 * (which), the stored context and the label to ExitAppScheduleManager.selectOption, then dismisses
 * the dialog, so the dialog closes only after the selection has been handled.
 */
package com.lannorix.lib.util;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The dialog's option click listener.
 */
final class ExitDialogClickListener implements DialogInterface.OnClickListener {

    final ExitAppScheduleManager manager;
    final Context context;
    final String label;

    ExitDialogClickListener(ExitAppScheduleManager m, Context c, String l) {
        manager = m;
        context = c;
        label = l;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        manager.selectOption(context, which, label);
        dialog.dismiss();
    }

}
