/*
 * Click handler that dismisses a DeleteAlbumDialog shown by DownloadAlbumDetailActivity.
 */
package com.lannorix.fm.modules.home.me.download;

import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener
{
    final /* synthetic */ DownloadAlbumDetailActivity activity;
    final /* synthetic */ DeleteAlbumDialog dialog;

    DialogDismissClickListener(DownloadAlbumDetailActivity activity, DeleteAlbumDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override public void onClick(View view)
    {
        // Only dismiss runs, so this click acts as a plain cancel and triggers no delete.
        this.dialog.dismiss();
    }
}
