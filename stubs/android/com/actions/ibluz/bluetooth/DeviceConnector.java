// Stand-in for the missing parts of the Actions ibluz Bluetooth SDK (no registry serves it), just enough for the in-tree com.actions.ibluz.bluetooth classes; the profile-level connect and disconnect that BaseConnectionManager leaves to its subclasses.
package com.actions.ibluz.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface DeviceConnector {
    void connectDevice(BluetoothDevice device);

    void disconnectDevice(BluetoothDevice device);
}
