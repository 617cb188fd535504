/*
 * Hosts the car FM setup pages in one container below a back label that the activity builds in
 * code. replaceFragment and switchFragment are the only ways pages change, and both record a
 * SendFmFragment in sendFragment. updateConnectionState reads that field to fall back to the
 * device list. onDestroy detaches the listeners from the shared device manager.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chipsguide.lib.bluetooth.managers.BluetoothDeviceManager;
import com.lannorix.fm.R;
import com.lannorix.fm.fragment.ConnectionFragment;
import com.lannorix.fm.fragment.SendFmFragment;

/**
 * 车载FM设定: first the Bluetooth device list (ConnectionFragment); once the device manager is ready
 * for a connected device, the FM sending page (SendFmFragment).
 */
public class SetChannelActivity extends BaseFragmentActivity {
    /**
     * The BluetoothDeviceManager singleton. It is set in onCreate and read by the pages through
     * getBluetoothManager.
     */
    BluetoothDeviceManager bluetoothManager;
    /**
     * The FM page last shown; it is null after a disconnect resets the screen.
     */
    SendFmFragment sendFragment;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SetChannelActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView back = new TextView(this);
        // 12 dp turned into pixels; for example, a density of 2.0 gives 24 px on each side.
        int padding = (int) (getResources().getDisplayMetrics().density * 12);
        back.setPadding(padding, padding, padding, padding);
        back.setText(R.string.public_back);
        back.setOnClickListener(new SetChannelBackClickListener(this));
        root.addView(back);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        // Height 0 with weight 1 gives the container all the height left below the back label.
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        bluetoothManager = BluetoothDeviceManager.getInstance(this);
        // The ready listener is set before the first page, and onDestroy clears it again.
        bluetoothManager.setOnBluetoothDeviceManagerReadyListener(new BluetoothReadyListener(this));
        replaceFragment(new ConnectionFragment());
    }

    @Override
    protected void onDestroy() {
        // The activity's listeners are cleared so the singleton no longer calls into this closed
        // screen.
        bluetoothManager.setOnBluetoothDeviceManagerReadyListener(null);
        bluetoothManager.setOnBluetoothDeviceGlobalUIChangedListener(null);
        bluetoothManager.setOnBluetoothDeviceConnectionStateChangedListener(null);
        bluetoothManager.setForeground(false);
        super.onDestroy();
    }

    public BluetoothDeviceManager getBluetoothManager() {
        return bluetoothManager;
    }

    /** Shows fragment in place of the current page. */
    public void replaceFragment(Fragment fragment) {
        if (fragment instanceof SendFmFragment) {
            sendFragment = (SendFmFragment) fragment;
        }
        // commitAllowingStateLoss does not throw after onSaveInstanceState; such a change may be
        // lost when the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    /** Opens fragment over the current page; back returns to it. */
    public void switchFragment(Fragment fragment) {
        if (fragment instanceof SendFmFragment) {
            sendFragment = (SendFmFragment) fragment;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    /** State 1: the device connected, 0: it disconnected, which closes an open FM page. */
    public void updateConnectionState(int state) {
        // Only a disconnect while an FM page is recorded has an effect; any other state or call
        // does nothing.
        if (state == 0 && sendFragment != null) {
            sendFragment = null;
            // Empties the whole back stack so that no pushed page returns, then shows a fresh
            // device list.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            replaceFragment(new ConnectionFragment());
        }
    }
}
