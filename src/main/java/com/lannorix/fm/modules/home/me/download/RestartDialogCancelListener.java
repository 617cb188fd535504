/*
 * Cancel-button handler of RestartDownloadDialog that forwards the click to the dialog's current
 * cancelListener.
 */
package com.lannorix.fm.modules.home.me.download;

import android.view.View;

final class RestartDialogCancelListener implements View.OnClickListener
{
    final /* synthetic */ RestartDownloadDialog dialog;

    RestartDialogCancelListener(RestartDownloadDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override public void onClick(View view)
    {
        // With no listener set the click does nothing and the dialog stays open.
        if (dialog.cancelListener != null)
        {
            dialog.cancelListener.onClick(view);
        }
    }
}
