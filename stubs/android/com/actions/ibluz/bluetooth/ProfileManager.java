// Stand-in for the missing parts of the Actions ibluz Bluetooth SDK (no registry serves it), just enough for the in-tree com.actions.ibluz.bluetooth classes; connects a device's A2DP profile through the platform's profile proxies (the hidden connect/disconnect calls, by reflection).
package com.actions.ibluz.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothHidHost;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;

public class ProfileManager extends BaseConnectionManager {
    BluetoothA2dp a2dp;
    BluetoothHeadset headset;
    BluetoothHidHost inputDevice;
    private final Handler handler = new Handler();

    public ProfileManager(Context context) {
        super(context);
        if (adapter != null) {
            adapter.getProfileProxy(context, new A2dpServiceListener(this), BluetoothProfile.A2DP);
            adapter.getProfileProxy(context, new HeadsetServiceListener(this), BluetoothProfile.HEADSET);
            adapter.getProfileProxy(context, new InputDeviceServiceListener(this), 4 /* HID host */);
        }
    }

    /** The A2DP proxy is up: a connect that waited for it goes on. */
    static void onA2dpProxyReady(ProfileManager manager) {
        manager.handler.post(new A2dpStopTask(manager));
    }

    static void onHeadsetProxyReady(ProfileManager manager) {
    }

    static void onInputDeviceProxyReady(ProfileManager manager) {
    }

    @Override
    protected boolean isReadyToConnect() {
        return a2dp != null;
    }

    @Override
    public BluetoothDevice getPendingDevice() {
        return pendingDevice;
    }

    @Override
    public void connectDevice(BluetoothDevice device) {
        pendingDevice = device;
        connecting = true;
        invoke("connect", device);
        handler.post(new A2dpStopTask(this));
    }

    @Override
    public void disconnectDevice(BluetoothDevice device) {
        if (device != null) {
            invoke("disconnect", device);
        }
        pendingDevice = null;
        disconnect();
    }

    private void invoke(String method, BluetoothDevice device) {
        if (a2dp == null || device == null) {
            return;
        }
        try {
            a2dp.getClass().getMethod(method, BluetoothDevice.class).invoke(a2dp, device);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
