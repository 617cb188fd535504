// Stand-in for the missing parts of the Actions ibluz Bluetooth SDK (no registry serves it), just enough for the in-tree com.actions.ibluz.bluetooth classes; what a connector reports to its manager.
package com.actions.ibluz.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface ConnectionListener {
    BluetoothDevice getDevice();

    void updateState(BluetoothDevice device, int state);

    DeviceController getInterface();

    void connectPending();

    void closeConnection();
}
