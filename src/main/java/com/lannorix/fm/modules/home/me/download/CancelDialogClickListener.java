/*
 * Click handler that closes the given DeleteAlbumDialog and does nothing else.
 */
package com.lannorix.fm.modules.home.me.download;

import android.view.View;

final class CancelDialogClickListener implements View.OnClickListener
{
    final /* synthetic */ MyDownloadingFragment fragment;
    final /* synthetic */ DeleteAlbumDialog dialog;

    CancelDialogClickListener(MyDownloadingFragment fragment, DeleteAlbumDialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override public void onClick(View view)
    {
        // No delete or callback runs here, so the fragment's tasks stay as they were.
        dialog.dismiss();
    }
}
