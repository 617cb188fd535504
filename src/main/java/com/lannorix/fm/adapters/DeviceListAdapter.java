/*
 * Renders each BluetoothDeviceItem as a plain padded TextView holding the device label and its
 * state text. The item's state field can be changed, so a caller can update it and call
 * notifyDataSetChanged to relabel the row.
 */
package com.lannorix.fm.adapters;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The Bluetooth devices of the car FM setup screen: one row per device, its name and its state
 * (1 connected, 4 audio only, anything else not connected).
 */
public final class DeviceListAdapter extends BaseAdapter {

    public static final class BluetoothDeviceItem {
        public final BluetoothDevice device;
        public int state;

        public BluetoothDeviceItem(BluetoothDevice device, int state) {
            this.device = device;
            this.state = state;
        }
    }

    private final Context context;
    private final List<BluetoothDeviceItem> devices;

    public DeviceListAdapter(Context context, List<BluetoothDeviceItem> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView, and otherwise a new one is built.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 16dp converted to pixels, so at density 3.0 this gives 48 px on every side.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 16);
        view.setPadding(padding, padding, padding, padding);
        BluetoothDeviceItem item = devices.get(position);
        // getName can return null, in which case the hardware address is shown instead.
        String name = item.device.getName() != null ? item.device.getName() : item.device.getAddress();
        String state = item.state == 1 ? "已连接" : item.state == 4 ? "已连接媒体音频" : "未连接";
        // Name and state share one string, separated by two spaces, so they share one text style.
        view.setText(name + "  " + state);
        return view;
    }
}
