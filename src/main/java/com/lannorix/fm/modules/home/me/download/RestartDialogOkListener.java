/*
 * OK-button handler of RestartDownloadDialog that passes the click to the dialog's okListener,
 * read at click time.
 */
package com.lannorix.fm.modules.home.me.download;

import android.view.View;

final class RestartDialogOkListener implements View.OnClickListener
{
    final /* synthetic */ RestartDownloadDialog dialog;

    RestartDialogOkListener(RestartDownloadDialog dialog)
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
