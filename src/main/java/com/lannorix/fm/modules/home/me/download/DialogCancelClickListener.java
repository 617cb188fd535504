/*
 * Cancel handler for a DeleteAlbumDialog view that forwards the click to the dialog's
 * cancelListener when one is set.
 */
package com.lannorix.fm.modules.home.me.download;

import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener
{
    final /* synthetic */ DeleteAlbumDialog dialog;  // 我的下载对话框

    DialogCancelClickListener(DeleteAlbumDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override public void onClick(View view)
    {
        // Nothing dismisses the dialog here; the forwarded listener decides that.
        if (dialog.cancelListener != null)
        {
            dialog.cancelListener.onClick(view);
        }
    }
}
