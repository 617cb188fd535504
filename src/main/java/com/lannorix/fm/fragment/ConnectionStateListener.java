/*
 * Applies Bluetooth connection state changes to the connection fragment's device list. The
 * reported device is looked up and added if missing, and its stored state is updated before the
 * adapter redraws. States 0 and 1 are also passed to the activity's updateConnectionState. Other
 * states are only stored, and 5 and 9 are remapped with a failure toast once shouldRetry returns
 * false.
 */
package com.lannorix.fm.fragment;

import android.bluetooth.BluetoothDevice;
import android.widget.Toast;

import com.chipsguide.lib.bluetooth.managers.BluetoothDeviceManager;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.DeviceListAdapter;

final class ConnectionStateListener implements BluetoothDeviceManager.OnBluetoothDeviceConnectionStateChangedListener {
    final ConnectionFragment fragment;

    ConnectionStateListener(ConnectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBluetoothDeviceConnectionStateChanged(BluetoothDevice device, int state) {
        if(device != null) {
            StringBuilder message = (new StringBuilder()).append("onConnectionStateChanged:").append(state).append("@");
            String deviceName = device.getName();
            message.append(deviceName);
            DeviceListAdapter.BluetoothDeviceItem deviceItem = this.fragment.findDeviceItem(device);
            if(deviceItem == null) {
                // A device that is not yet listed is added with the raw state, which the steps
                // below overwrite when it is 5 or 9.
                deviceItem = new DeviceListAdapter.BluetoothDeviceItem(device, state);
                this.fragment.devices.add(deviceItem);
            }

            if(state != 1 && state != 0) {
                // Raw state 5 is stored as 6 and 9 as 4. Each shows its toast only once the
                // fragment's five retries are used up.
                if(state == 5) {
                    state = 6;
                    if(!this.fragment.shouldRetry()) {
                        Toast.makeText(this.fragment.activity, R.string.connection_connect_fail, Toast.LENGTH_SHORT).show();
                    }
                } else if(state == 9) {
                    state = 4;
                    if(!this.fragment.shouldRetry()) {
                        Toast.makeText(this.fragment.activity, R.string.connection_connect_data_fail, Toast.LENGTH_SHORT).show();
                    }
                }

                // Any other raw state, such as 2, is stored unchanged and is not reported to the
                // activity.
                deviceItem.state = state;
            } else {
                deviceItem.state = state;
                this.fragment.activity.updateConnectionState(state);
            }

            this.fragment.deviceAdapter.notifyDataSetChanged();
        }

    }
}
