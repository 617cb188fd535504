/*
 * Bluetooth connection screen for SetChannelActivity that lists the currently connected device and
 * starts discovery through the activity's shared BluetoothDeviceManager. onResume checks Bluetooth
 * quietly. The search button calls RefreshManager.refreshAll, and refresh() checks again and may
 * show a dialog offering the settings screen when no device is listed. If Bluetooth is off, the
 * system enable request is shown, and declining it finishes the host. Click, long-click, discovery
 * and connection-state events are handled by separate listener classes created with this fragment.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.chipsguide.lib.bluetooth.managers.BluetoothDeviceManager;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.SetChannelActivity;
import com.lannorix.fm.adapters.DeviceListAdapter;
import com.lannorix.fm.adapters.DeviceListAdapter.BluetoothDeviceItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 蓝牙连接Fragment
 */
public class ConnectionFragment extends BaseFragment implements View.OnClickListener {
    
    /**
     * Cast in onCreate, so any other host type throws ClassCastException there.
     */
    SetChannelActivity activity;
    // 设备列表
    List<DeviceListAdapter.BluetoothDeviceItem> devices;
    private View rootView;
    ListView deviceListView;
    /** 扫描列表 */
    DeviceListAdapter deviceAdapter;

    BluetoothDeviceManager bluetoothManager;
    LinearLayout findCarLayout;
    private RelativeLayout disconnectLayout;
    RelativeLayout noDeviceLayout;
    Button searchButton;
    private AlertDialog dialog = null;

    /**
     * While this is false, updateDeviceList empties the list before re-adding the connected
     * device. startScan resets it to false.
     */
    boolean initialScanDone;
    /**
     * Counter used by shouldRetry, reset to 0 by startScan.
     */
    int retryCount;
    /**
     * Time of the last accepted dialog check. Starting at 0 makes the first check's interval huge,
     * so no dialog appears on that check.
     */
    private long lastDialogTime = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (SetChannelActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.fragment_bluetooth_connection, container, false);
        deviceListView = (ListView) rootView.findViewById(R.id.deviceListView);
        findCarLayout = (LinearLayout)rootView.findViewById(R.id.findCarLayout);
        disconnectLayout= (RelativeLayout)rootView.findViewById(R.id.disconnectLayout);
        noDeviceLayout= (RelativeLayout)rootView.findViewById(R.id.noDeviceLayout);
        searchButton=(Button)rootView.findViewById(R.id.search);
        searchButton.setOnClickListener(this);
        devices = new ArrayList<BluetoothDeviceItem>();
        deviceAdapter = new DeviceListAdapter(getActivity(), devices);
        deviceListView.setOnItemClickListener(deviceClickListener);
        deviceListView.setOnItemLongClickListener(deviceLongClickListener);
        deviceListView.setAdapter(deviceAdapter);
        // Listeners go on the host's shared manager; both are cleared again in onDestroyView.
        bluetoothManager = activity.getBluetoothManager();
        bluetoothManager.setOnBluetoothDeviceDiscoveryListener(discoveryListener);
        bluetoothManager.setOnBluetoothDeviceConnectionStateChangedListener(connectionStateListener);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search:
            // The search button does not scan directly; it goes through the shared RefreshManager.
            observerManager.refreshAll();
            break;
        default:
            break;
        }
    }

    @Override
    public final void refresh() {
        super.refresh();
        // Passing true lets checkBluetooth show the settings dialog when the list is empty.
        checkBluetooth(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any open settings dialog is closed when the screen pauses.
        dismissDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing false means no dialog is shown; the check only scans or asks to enable
        // Bluetooth.
        checkBluetooth(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bluetoothManager.setOnBluetoothDeviceDiscoveryListener(null);
        bluetoothManager.setOnBluetoothDeviceConnectionStateChangedListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /***************************************** 蓝牙连接 *****************************************/

    private void startScan() {
        // Reset so that updateDeviceList clears old entries before discovery starts.
        initialScanDone = false;
        retryCount = 0;
        updateDeviceList();
        new StringBuilder("mBluetoothDeviceManager-->").append(bluetoothManager != null);
        if (bluetoothManager != null) {
            bluetoothManager.startDiscovery();
        }
    }

    // 重试次数未满5次时计数并返回true，否则清零
    final boolean shouldRetry() {
        boolean retry = false;
        // Example: starting from 0, five calls return true as the count goes from 1 to 5. The
        // sixth returns false and resets the count to 0, so the seventh returns true again.
        if (retryCount < 5) {
            new StringBuilder("retry:").append(retryCount);
            retryCount++;
            retry = true;
        } else {
            retryCount = 0;
        }
        return retry;
    }

    /**
     * DoubleCheck set to true allows the settings dialog. When Bluetooth is on, every call leads
     * to a scan.
     */
    private void checkBluetooth(boolean DoubleCheck) {
        if (bluetoothManager.isBluetoothEnabled()) {
            // 如果设备列表为空，则可能弹出查看设置对话框
            if (DoubleCheck && devices.size() == 0) {
                // Example with an empty list: the first check, or one long after the last, only
                // records the time. A second check 3 s later passes both limits and shows the
                // dialog. A check 1 s after that does nothing and keeps the old time. A check 6 s
                // later only records the time again.
                long current = System.currentTimeMillis();
                long delta = current - lastDialogTime;
                // 两次弹出的间隔必须大于2S
                if (delta > 2000) {
                    lastDialogTime = current;
                    // 间隔小于5S时才弹出
                    if (delta < 5000 && activity != null && !activity.isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.dialog_title_info);
                        builder.setMessage(R.string.dialog_show_setting_message);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.dialog_show_setting_positive,
                                new ConnectionSettingsDialogListener(this));
                        builder.setNegativeButton(android.R.string.cancel,
                                new ConnectionCancelDialogListener(this));
                        dialog = builder.create();
                        dialog.show();
                    }
                }
            }
            // Scanning starts whether or not the dialog was shown.
            startScan();
        } else {
            // For this one device model, scanning starts even while Bluetooth reports disabled,
            // and the enable request is skipped.
            if (android.os.Build.MODEL.contains("SM-N9006")) {
                startScan();
            } else {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Request code 100 is matched in onActivityResult.
                startActivityForResult(enableBtIntent, 100);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                System.out.println("----OK----");
                startScan();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                System.out.println("----cancel----");
                // Declining the enable request closes the whole host activity.
                activity.finish();
            }
        }
    }

    private int getDeviceState(BluetoothDevice device, int defaultState) {
        // Reuses the state of an item for the same device, or defaultState if there is none. Items
        // are matched with equals here, but by address in findDeviceItem.
        int state = defaultState;
        for (BluetoothDeviceItem item : devices) {
            if (item.device.equals(device)) {
                state = item.state;
                break;
            }
        }
        return state;
    }

    final void updateDeviceList() {
        if (!initialScanDone) {
            devices.clear();
        }
        BluetoothDevice device;
        BluetoothDevice a2dp;
        // The value 6 is never stored: when neither lookup finds a device, nothing is added.
        int state = 6;
        device = bluetoothManager.getBluetoothDeviceConnected();
        a2dp = bluetoothManager.getBluetoothDeviceConnectedA2dp();
        System.out.println("device-->" + device+"--"+ a2dp);
        if (device != null) {
            System.out.println("device!=null");
            // A connected device found here defaults to state 1, and an A2DP-only device defaults
            // to 4.
            state=getDeviceState(device, 1);
        } else {
            System.out.println("device==null");
            // Repeats the A2DP lookup from above instead of reusing a2dp.
            device = bluetoothManager.getBluetoothDeviceConnectedA2dp();
            if (device != null) {
                state = getDeviceState(device, 4);
            }
        }
        System.out.println("state-->" + state);
        // 列表中没有该设备时才添加
        if (device != null && findDeviceItem(device) == null) {
            devices.add(new BluetoothDeviceItem(device, state));
        }
        deviceAdapter.notifyDataSetChanged();
    }
    /**
     * Returns the first item whose address equals the device's address, or null if there is none.
     */
    synchronized BluetoothDeviceItem findDeviceItem(BluetoothDevice device) {
        BluetoothDeviceItem deviceItem = null;
        Iterator<BluetoothDeviceItem> iter = devices.iterator();
        while (iter.hasNext()) {
            BluetoothDeviceItem bluetoothDeviceItem = iter.next();
            if (bluetoothDeviceItem.device.getAddress().equals(device.getAddress())) {
                deviceItem = bluetoothDeviceItem;
                break;
            }
        }
        return deviceItem;
    }

    /**
     * 取消对话框
     */
    final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so that repeated calls do nothing.
            dialog = null;
        }
    }

    /** 设备列表项点击事件监听器 */
    private AdapterView.OnItemClickListener deviceClickListener = new ConnectionDeviceClickListener(this);

    /** 设备列表项长按事件监听器 */
    private AdapterView.OnItemLongClickListener deviceLongClickListener = new ConnectionDeviceLongClickListener(
            this);

    /** 连接状态改变事件监听器 */
    private BluetoothDeviceManager.OnBluetoothDeviceConnectionStateChangedListener connectionStateListener = new ConnectionStateListener(
            this);

    /** 设备扫描事件监听器 */
    private BluetoothDeviceManager.OnBluetoothDeviceDiscoveryListener discoveryListener = new ConnectionDiscoveryListener(this);
}
