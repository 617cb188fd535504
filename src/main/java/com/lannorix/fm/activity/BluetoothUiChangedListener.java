/*
 * Receives global device UI events from the Bluetooth manager for SetChannelActivity, which it
 * reaches through the BluetoothReadyListener that created it. Only the feedback-command event has
 * an effect; battery, EQ, mode, name and volume events are ignored.
 */
package com.lannorix.fm.activity;

import com.chipsguide.lib.bluetooth.managers.BluetoothDeviceManager;

final class BluetoothUiChangedListener implements BluetoothDeviceManager.OnBluetoothDeviceGlobalUIChangedListener {
    final BluetoothReadyListener owner;

    BluetoothUiChangedListener(BluetoothReadyListener bluetoothreadylistener) {
        owner = bluetoothreadylistener;
    }

    @Override
    public final void onBluetoothDeviceBatteryChanged(int i, boolean flag) {
    }

    @Override
    public final void onBluetoothDeviceEQChanged(int i) {
    }

    @Override
    public final void onBluetoothDeviceFeedBackCommand(byte abyte0[]) {
        // The command bytes are not read; any feedback only triggers a refresh of the activity's
        // send fragment.
        owner.activity.sendFragment.refresh();
    }

    @Override
    public final void onBluetoothDeviceModeChanged(int i) {
    }

    @Override
    public final void onBluetoothDeviceNameChanged(int i, boolean flag) {
    }

    @Override
    public final void onBluetoothDeviceNameChanged(boolean flag) {
    }

    @Override
    public final void onBluetoothDeviceVolumeChanged(int i, boolean flag) {
    }
}
