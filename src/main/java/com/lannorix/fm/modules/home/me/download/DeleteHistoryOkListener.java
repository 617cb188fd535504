/*
 * OK-button handler of DeleteHistoryDialog that passes the click to the dialog's current
 * okListener.
 */
package com.lannorix.fm.modules.home.me.download;

import android.view.View;

final class DeleteHistoryOkListener implements View.OnClickListener
{
    final /* synthetic */ DeleteHistoryDialog dialog;

    DeleteHistoryOkListener(DeleteHistoryDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override public void onClick(View view)
    {
        // A null okListener makes the click a no-op, and the dialog is not dismissed here.
        if (dialog.okListener != null)
        {
            dialog.okListener.onClick(view);
        }
    }
}
