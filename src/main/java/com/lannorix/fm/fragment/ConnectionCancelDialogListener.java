/*
 * Dialog button handler for the connection fragment that only closes the dialog, through the
 * fragment's dismissDialog.
 */
package com.lannorix.fm.fragment;

import android.content.DialogInterface;

final class ConnectionCancelDialogListener implements DialogInterface.OnClickListener {
    final ConnectionFragment fragment;

    ConnectionCancelDialogListener(ConnectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.dismissDialog();
    }
}
