/*
 * Reflects a Bluetooth discovery scan in the connection fragment's UI. On start it shows the
 * searching layout and greys the search button. Each found device is added to the fragment's
 * device list. On finish it hides the searching layout, shows either the empty view or the list
 * depending on the adapter count, and restores the search button's look.
 */
package com.lannorix.fm.fragment;

import android.bluetooth.BluetoothDevice;
import android.view.View;

import com.chipsguide.lib.bluetooth.managers.BluetoothDeviceManager;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.DeviceListAdapter;

final class ConnectionDiscoveryListener implements BluetoothDeviceManager.OnBluetoothDeviceDiscoveryListener {
    final ConnectionFragment fragment;

    ConnectionDiscoveryListener(ConnectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBluetoothDeviceDiscoveryStarted() {
        this.fragment.findCarLayout.setVisibility(View.VISIBLE);
        this.fragment.searchButton.setTextColor(this.fragment.getResources().getColor(R.color.search_gray_bluetooth));
        this.fragment.searchButton.setBackgroundResource(R.drawable.shape_save_channel);
        this.fragment.updateDeviceList();
    }

    @Override
    public final void onBluetoothDeviceDiscoveryFound(BluetoothDevice device) {
        // Devices without a name, or already found by the fragment's findDeviceItem, are skipped.
        // New devices start with state 6, the value ConnectionStateListener stores for raw state
        // 5.
        if(device != null && this.fragment.findDeviceItem(device) == null && device.getName() != null) {
            this.fragment.devices.add(new DeviceListAdapter.BluetoothDeviceItem(device, 6));
            this.fragment.deviceAdapter.notifyDataSetChanged();
        }

        this.fragment.updateDeviceList();
    }

    @Override
    public final void onBluetoothDeviceDiscoveryFinished() {
        this.fragment.findCarLayout.setVisibility(View.GONE);
        // An adapter count of zero shows the no-device layout in place of the list.
        if(this.fragment.deviceAdapter.getCount() == 0) {
            this.fragment.noDeviceLayout.setVisibility(View.VISIBLE);
            this.fragment.deviceListView.setVisibility(View.GONE);
        } else {
            this.fragment.noDeviceLayout.setVisibility(View.GONE);
            this.fragment.deviceListView.setVisibility(View.VISIBLE);
        }

        this.fragment.searchButton.setTextColor(this.fragment.getResources().getColor(R.color.search_white_bluetooth));
        this.fragment.searchButton.setBackgroundResource(R.drawable.sel_btn_login);
    }
}
