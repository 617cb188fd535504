// Stand-in for the ChipsGuide Bluetooth speaker SDK, which no registry serves: no speaker device here; Bluetooth state comes from the platform adapter, discovery finds no speaker and nothing ever connects.
package com.chipsguide.lib.bluetooth.managers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One instance serves the whole process, and the context passed to getInstance is ignored.
 * Discovery and connection results are posted to the main looper, and the listener is read only
 * when the posted Runnable runs, so a listener set after the call but before the post runs is the
 * one that hears it. The global-UI and ready listeners are stored but never called.
 */
public class BluetoothDeviceManager {
    public interface OnBluetoothDeviceDiscoveryListener {
        void onBluetoothDeviceDiscoveryStarted();

        void onBluetoothDeviceDiscoveryFound(BluetoothDevice device);

        void onBluetoothDeviceDiscoveryFinished();
    }

    public interface OnBluetoothDeviceConnectionStateChangedListener {
        void onBluetoothDeviceConnectionStateChanged(BluetoothDevice device, int state);
    }

    public interface OnBluetoothDeviceGlobalUIChangedListener {
        void onBluetoothDeviceBatteryChanged(int battery, boolean charging);

        void onBluetoothDeviceEQChanged(int eq);

        void onBluetoothDeviceFeedBackCommand(byte[] command);

        void onBluetoothDeviceModeChanged(int mode);

        void onBluetoothDeviceNameChanged(int index, boolean success);

        void onBluetoothDeviceNameChanged(boolean success);

        void onBluetoothDeviceVolumeChanged(int volume, boolean max);
    }

    public interface OnBluetoothDeviceManagerReadyListener {
        void onBluetoothDeviceManagerReady();
    }

    private static BluetoothDeviceManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnBluetoothDeviceDiscoveryListener discoveryListener;
    OnBluetoothDeviceConnectionStateChangedListener connectionListener;
    OnBluetoothDeviceGlobalUIChangedListener uiListener;
    OnBluetoothDeviceManagerReadyListener readyListener;
    boolean foreground;

    public static synchronized BluetoothDeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothDeviceManager();
        }
        return instance;
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Reports a discovery that starts and finishes without finding a speaker. */
    public void startDiscovery() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnBluetoothDeviceDiscoveryListener l = discoveryListener;
                if (l != null) {
                    l.onBluetoothDeviceDiscoveryStarted();
                    l.onBluetoothDeviceDiscoveryFinished();
                }
            }
        });
    }

    /** No speaker answers here, so every attempt ends as a failed connection (state 5). */
    public void connect(final BluetoothDevice device) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnBluetoothDeviceConnectionStateChangedListener l = connectionListener;
                if (l != null) {
                    l.onBluetoothDeviceConnectionStateChanged(device, 5);
                }
            }
        });
    }

    public BluetoothDevice getBluetoothDeviceConnected() { return null; }
    public BluetoothDevice getBluetoothDeviceConnectedA2dp() { return null; }
    public void setForeground(boolean foreground) { this.foreground = foreground; }
    public void setOnBluetoothDeviceDiscoveryListener(OnBluetoothDeviceDiscoveryListener l) { discoveryListener = l; }
    public void setOnBluetoothDeviceConnectionStateChangedListener(OnBluetoothDeviceConnectionStateChangedListener l) { connectionListener = l; }
    public void setOnBluetoothDeviceGlobalUIChangedListener(OnBluetoothDeviceGlobalUIChangedListener l) { uiListener = l; }
    /** The manager is ready once a speaker connects, which never happens here. */
    public void setOnBluetoothDeviceManagerReadyListener(OnBluetoothDeviceManagerReadyListener l) { readyListener = l; }
}
