// Stand-in for the missing parts of the Actions ibluz Bluetooth SDK (no registry serves it), just enough for the in-tree com.actions.ibluz.bluetooth classes; a connection is allowed when the app holds the Bluetooth permission.
package com.actions.ibluz.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class ConnectionGuard {
    private ConnectionGuard() {
    }

    public static boolean isConnectionAllowed(Context context) {
        return context.checkCallingOrSelfPermission("android.permission.BLUETOOTH") == PackageManager.PERMISSION_GRANTED;
    }
}
