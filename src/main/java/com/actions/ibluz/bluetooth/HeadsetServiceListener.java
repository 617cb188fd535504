package com.actions.ibluz.bluetooth;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

/**
 * Receives the headset profile proxy once the system binds it, stores it on the ProfileManager and
 * runs the static headset hook; unlike the A2DP listener, it does not call notifyReady.
 */
final class HeadsetServiceListener
    implements android.bluetooth.BluetoothProfile.ServiceListener {
    final ProfileManager owner;

    HeadsetServiceListener(ProfileManager manager) {
        owner = manager;
    }

    @Override
    public final void onServiceDisconnected(int i) {
    }

    @Override
    public final void onServiceConnected(int i, BluetoothProfile bluetoothprofile) {
        owner.headset = (BluetoothHeadset) bluetoothprofile;
        ProfileManager.onHeadsetProxyReady(owner);
    }
}
