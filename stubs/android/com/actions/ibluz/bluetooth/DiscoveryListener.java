// Stand-in for the missing parts of the Actions ibluz Bluetooth SDK (no registry serves it), just enough for the in-tree com.actions.ibluz.bluetooth classes; discovery events.
package com.actions.ibluz.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface DiscoveryListener {
    void onDiscoveryStarted();

    void onFound(BluetoothDevice device);

    void onDiscoveryFinished();
}
