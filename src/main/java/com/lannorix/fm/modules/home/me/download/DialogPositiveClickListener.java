/*
 * Confirm handler for a DeleteAlbumDialog view that passes the click to the dialog's okListener,
 * read at click time.
 */
package com.lannorix.fm.modules.home.me.download;

import android.view.View;

final class DialogPositiveClickListener implements View.OnClickListener
{
    final /* synthetic */ DeleteAlbumDialog dialog;

    DialogPositiveClickListener(DeleteAlbumDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override public void onClick(View view)
    {
        // With no okListener the click does nothing and the dialog stays shown.
        if (dialog.okListener != null)
        {
            dialog.okListener.onClick(view);
        }
    }
}
