/*
 * Handles a tap on a Bluetooth device row. If that device is the one already connected, the
 * activity switches to SendFmFragment; otherwise the fragment's Bluetooth manager is asked to
 * connect to it.
 */
package com.lannorix.fm.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.adapters.DeviceListAdapter;

final class ConnectionDeviceClickListener implements AdapterView.OnItemClickListener {
    final ConnectionFragment fragment;

    ConnectionDeviceClickListener(ConnectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeviceListAdapter.BluetoothDeviceItem item = (DeviceListAdapter.BluetoothDeviceItem)parent.getItemAtPosition(position);
        // Devices are matched by address, not by object identity. The null check skips the
        // comparison when no device is connected.
        if(this.fragment.bluetoothManager.getBluetoothDeviceConnected() != null && this.fragment.bluetoothManager.getBluetoothDeviceConnected().getAddress().equals(item.device.getAddress())) {
            this.fragment.activity.switchFragment(new SendFmFragment());
        } else {
            this.fragment.bluetoothManager.connect(item.device);
        }

    }
}
