package com.lannorix.fm.modules.home.me.download;

import android.view.View;

final class DismissAndRunClickListener implements View.OnClickListener
{
    final /* synthetic */ MyDownloadingFragment fragment;
    final /* synthetic */ DeleteAlbumDialog dialog;

    DismissAndRunClickListener(MyDownloadingFragment fragment, DeleteAlbumDialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    /**
     * The dialog is dismissed before MyDownloadingFragment.deleteAllTasks runs, so it is gone even if
     * that call throws.
     */
    @Override public void onClick(View view)
    {
        dialog.dismiss();
        fragment.deleteAllTasks();
    }
}
