/*
 * Waits for the Bluetooth device manager to become ready, then keeps it in the foreground,
 * attaches a UI-change listener that refreshes the send fragment, and shows SendFmFragment in
 * SetChannelActivity.
 */
package com.lannorix.fm.activity;

import com.chipsguide.lib.bluetooth.managers.BluetoothDeviceManager;
import com.lannorix.fm.fragment.SendFmFragment;

final class BluetoothReadyListener implements BluetoothDeviceManager.OnBluetoothDeviceManagerReadyListener {
    final SetChannelActivity activity;

    BluetoothReadyListener(SetChannelActivity act) {
        activity = act;
    }

    @Override
    public final void onBluetoothDeviceManagerReady() {
        activity.bluetoothManager.setForeground(true);
        activity.bluetoothManager.setOnBluetoothDeviceGlobalUIChangedListener(new BluetoothUiChangedListener(this));
        // The fragment swap is skipped once the activity is finishing.
        if (!activity.isFinishing()) {
            activity.replaceFragment(new SendFmFragment());
        }
    }
}
