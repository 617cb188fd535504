// Stand-in for the missing parts of the Actions ibluz Bluetooth SDK (no registry serves it), just enough for the in-tree com.actions.ibluz.bluetooth classes; the pre-Honeycomb connector: it has no profile proxies, so a connect is handed straight back as pending.
package com.actions.ibluz.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

public class LegacyConnector extends BaseConnectionManager {
    private final Handler handler = new Handler();

    public LegacyConnector(Context context) {
        super(context);
    }

    @Override
    protected boolean isReadyToConnect() {
        return true;
    }

    @Override
    public BluetoothDevice getPendingDevice() {
        return pendingDevice;
    }

    @Override
    public void connectDevice(BluetoothDevice device) {
        pendingDevice = device;
        connecting = true;
        handler.post(new FlushTask(this));
    }

    @Override
    public void disconnectDevice(BluetoothDevice device) {
        pendingDevice = null;
        disconnect();
    }
}
