// Stand-in for the missing parts of the Actions ibluz Bluetooth SDK (no registry serves it), just enough for the in-tree com.actions.ibluz.bluetooth classes; events from other apps using the SDK.
package com.actions.ibluz.manager;

public interface BluetoothEvents {
    void onRemoteDisconnect();
}
