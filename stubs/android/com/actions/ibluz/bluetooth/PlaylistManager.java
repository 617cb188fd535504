// Stand-in for the missing parts of the Actions ibluz Bluetooth SDK (no registry serves it), just enough for the in-tree com.actions.ibluz.bluetooth classes; a BLE link to a device: connects GATT, reconnects while unconnected and marks the link once services are found; the data protocol is not known here, so reads, writes and notifications carry nothing.
package com.actions.ibluz.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PlaylistManager {
    final Context context;
    final BluetoothDevice bluetoothDevice;
    final Handler handler = new Handler(Looper.getMainLooper());
    BluetoothGatt gatt;
    BluetoothGatt gattConnection;
    volatile boolean busy;

    public PlaylistManager(Context context, BluetoothDevice device) {
        this.context = context;
        this.bluetoothDevice = device;
    }

    void startConnect() {
        if (gatt != null) {
            gatt.close();
        }
        busy = true;
        gatt = bluetoothDevice.connectGatt(context, false, new GattCallback(this));
    }

    void scheduleReconnect() {
        handler.postDelayed(new ReconnectTask(this), 10000L);
    }

    void handleServicesDiscovered() {
        gattConnection = gatt;
    }

    void handleCharacteristicRead(BluetoothGattCharacteristic characteristic) { }
    void handleCharacteristicWrite(BluetoothGattCharacteristic characteristic) { }
    void handleCharacteristicChanged(BluetoothGattCharacteristic characteristic) { }
    void handleDescriptorWrite(BluetoothGattCharacteristic characteristic) { }
    void handlePacketStart() { }
}
