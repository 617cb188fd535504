package com.actions.ibluz.bluetooth;

import android.bluetooth.BluetoothHidHost;
import android.bluetooth.BluetoothProfile;

/**
 * Receives the HID host profile proxy when the system binds it, stores it on the ProfileManager
 * and runs the static input-device hook; disconnection of the service is ignored.
 */
final class InputDeviceServiceListener
    implements android.bluetooth.BluetoothProfile.ServiceListener {
    final ProfileManager owner;

    InputDeviceServiceListener(ProfileManager manager) {
        owner = manager;
    }

    @Override
    public final void onServiceDisconnected(int i) {
    }

    @Override
    public final void onServiceConnected(int i, BluetoothProfile bluetoothprofile) {
        owner.inputDevice = (BluetoothHidHost) bluetoothprofile;
        ProfileManager.onInputDeviceProxyReady(owner);
    }
}
