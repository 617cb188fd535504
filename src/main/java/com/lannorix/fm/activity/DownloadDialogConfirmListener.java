package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.modules.home.me.download.DeleteHistoryDialog;

import java.util.concurrent.Executors;

final class DownloadDialogConfirmListener
        implements android.view.View.OnClickListener
{
	//相关的点击事件处理 -- 回调
    DownloadDialogConfirmListener(ListenHistoryActivity listenhistoryactivity, DeleteHistoryDialog deletehistorydialog1)
    {
        activity = listenhistoryactivity;  //关联对象
        dialog = deletehistorydialog1;
    }

    final ListenHistoryActivity activity;
    final DeleteHistoryDialog dialog;

    @Override
    public final void onClick(View view)
    {
        // DeleteAllTask runs on a thread pool; the dialog closes at once without waiting for it
        // to finish.
        activity.new DeleteAllTask().executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
        dialog.dismiss();
    }
}
