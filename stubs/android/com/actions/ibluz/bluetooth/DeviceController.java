// Stand-in for the missing parts of the Actions ibluz Bluetooth SDK (no registry serves it), just enough for the in-tree com.actions.ibluz.bluetooth classes; the manager's public face.
package com.actions.ibluz.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface DeviceController {
    boolean isBluetoothEnabled();

    boolean enableBluetooth();

    void connect(BluetoothDevice device);

    void disconnect(BluetoothDevice device);

    BluetoothDevice getConnectedDevice();

    void setDiscoveryListener(DiscoveryListener listener);

    void setConnectionStateListener(ConnectionStateListener listener);
}
