/*
 * Closes the DeleteHistoryDialog when its view is clicked, without starting any delete work on
 * ListenHistoryActivity.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.modules.home.me.download.DeleteHistoryDialog;

final class DownloadDialogDismissListener
        implements android.view.View.OnClickListener
{

    DownloadDialogDismissListener(ListenHistoryActivity listenhistoryactivity, DeleteHistoryDialog deletehistorydialog1)
    {
        activity = listenhistoryactivity;   //关联对象
        dialog = deletehistorydialog1;
    }

    // 对应的Activity
    final ListenHistoryActivity activity;
    // 对应的自定义Dialog
    final DeleteHistoryDialog dialog;

    @Override
    public final void onClick(View view)
    {
        // Dismissal alone is the cancel path; DownloadDialogConfirmListener is the one that also
        // starts DeleteAllTask before dismissing.
        dialog.dismiss();
    }
}
