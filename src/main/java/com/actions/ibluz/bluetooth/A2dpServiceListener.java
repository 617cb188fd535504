/*
 * Receives the A2DP profile proxy once the system binds it, stores it on the ProfileManager, runs
 * the static A2DP hook, and then calls notifyReady so the listener can connect the pending device.
 */
package com.actions.ibluz.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;

final class A2dpServiceListener
    implements android.bluetooth.BluetoothProfile.ServiceListener {
    final ProfileManager owner;

    A2dpServiceListener(ProfileManager manager) {
        owner = manager;
    }

    @Override
    public final void onServiceDisconnected(int i) {
    }

    @Override
    public final void onServiceConnected(int i, BluetoothProfile bluetoothprofile) {
        owner.a2dp = (BluetoothA2dp) bluetoothprofile;
        ProfileManager.onA2dpProxyReady(owner);
        owner.notifyReady();
    }
}
