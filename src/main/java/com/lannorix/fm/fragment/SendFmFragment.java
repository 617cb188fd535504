package com.lannorix.fm.fragment;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chipsguide.lib.bluetooth.managers.BluetoothDeviceManager;

/**
 * The FM sending page of the car FM setup: shows the connected device and the distance it last
 * reported; the device's feedback refreshes it and its messages arrive through the handler.
 */
public class SendFmFragment extends BaseFragment {
    /** Distance reported by the device, in kilometres. */
    float distanceKm;
    final Handler handler = new Handler(new SendFmHandlerCallback(this));
    private TextView infoText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        infoText = new TextView(getActivity());
        int padding = (int) (getResources().getDisplayMetrics().density * 16);
        infoText.setPadding(padding, padding, padding, padding);
        refresh();
        return infoText;
    }

    @Override
    public void refresh() {
        super.refresh();
        if (infoText == null || getActivity() == null) {
            return;
        }
        BluetoothDevice device = BluetoothDeviceManager.getInstance(getActivity()).getBluetoothDeviceConnected();
        infoText.setText(device == null ? "未连接设备" : device.getName() + "  " + distanceKm + "km");
    }

    final void showMessage(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
