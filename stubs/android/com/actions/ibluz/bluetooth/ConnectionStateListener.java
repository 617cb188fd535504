// Stand-in for the missing parts of the Actions ibluz Bluetooth SDK (no registry serves it), just enough for the in-tree com.actions.ibluz.bluetooth classes; connection state changes (StateReceiver also sends it the discovery events).
package com.actions.ibluz.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface ConnectionStateListener extends DiscoveryListener {
    void onConnectionStateChanged(BluetoothDevice device, int state);
}
