/*
 * Dialog button handler that closes the connection fragment's dialog and opens the system
 * Bluetooth settings screen through the standard BLUETOOTH_SETTINGS intent action.
 */
package com.lannorix.fm.fragment;

import android.content.DialogInterface;
import android.content.Intent;

final class ConnectionSettingsDialogListener implements DialogInterface.OnClickListener {
    final ConnectionFragment fragment;

    ConnectionSettingsDialogListener(ConnectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.dismissDialog();
        Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
        this.fragment.startActivity(intent);
    }
}
