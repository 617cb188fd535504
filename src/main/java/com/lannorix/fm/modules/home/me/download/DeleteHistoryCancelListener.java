/*
 * Cancel-button handler of DeleteHistoryDialog that forwards the click to whatever cancel listener
 * the dialog holds at click time.
 */
package com.lannorix.fm.modules.home.me.download;

import android.view.View;

final class DeleteHistoryCancelListener implements View.OnClickListener
{
    final /* synthetic */ DeleteHistoryDialog dialog;

    DeleteHistoryCancelListener(DeleteHistoryDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override public void onClick(View view)
    {
        // With no listener set the click does nothing, and the dialog stays open.
        if (dialog.cancelListener != null)
        {
            dialog.cancelListener.onClick(view);
        }
    }
}
