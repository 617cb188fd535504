/*
 * Bonds a device, waits until the subclass reports it is ready, then connects it, reporting
 * progress to one ConnectionListener. A call to connect either starts bonding or goes straight to
 * tryConnect; the registered ConnectionReceiver calls tryConnect again once bonding completes and
 * feeds bond states to handleBondState. While not ready, a 15-second TimeoutTask gives up through
 * disconnect unless readiness comes first.
 */
package com.actions.ibluz.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import com.actions.ibluz.model.DeviceProfile;
import java.lang.reflect.Method;

public abstract class BaseConnectionManager
    implements DeviceConnector {

    public BaseConnectionManager(Context context1) {
        context = null;
        connectingDevice = null;
        bondedDevice = null;
        pendingDevice = null;
        profile = null;
        listener = null;
        connecting = false;
        paused = false;
        bondReceiver = new ConnectionReceiver(this);
        timeoutTask = new TimeoutTask(this);
        timeoutHandler = new Handler();
        context = context1;
        adapter = BluetoothAdapter.getDefaultAdapter();
        registerReceivers();
    }

    protected void registerReceivers() {
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        intentfilter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        context.registerReceiver(bondReceiver, intentfilter);
    }

    protected abstract boolean isReadyToConnect();

    protected boolean startTimeout() {
        // Removing first keeps at most one timeout pending, so each call restarts the 15-second
        // wait. Returning true here means tryConnect disconnects only when an override returns
        // false.
        timeoutHandler.removeCallbacks(timeoutTask);
        timeoutHandler.postDelayed(timeoutTask, 15000L);
        return true;
    }

    final void tryConnect() {
        // Clearing paused lets a later resumeIfPending notify the listener.
        paused = false;
        if (isReadyToConnect())
        {
            connectDevice(getPendingDevice());
        } else
        if (!startTimeout())
        {
            disconnect();
            return;
        }
    }

    public abstract BluetoothDevice getPendingDevice();

    public final void setListener(ConnectionListener connectionlistener) {
        listener = connectionlistener;
    }

    protected final void notifyReady() {
        if (listener != null)
            listener.connectPending();
    }

    final void disconnect() {
        timeoutHandler.removeCallbacks(timeoutTask);
        notifyState(4);
        connectingDevice = null;
    }

    protected final void resumeIfPending() {
        synchronized (this)
        {
            // Notifies only while connecting, not paused and with a pending device, and then only
            // if no device is being connected or it is that pending device. The connecting flag is
            // cleared either way, so one attempt notifies at most once.
            if (connecting && !paused && pendingDevice != null)
            {
                if (pendingDevice != null && connectingDevice != null && pendingDevice.equals(connectingDevice))
                    notifyReady();
                else
                if (pendingDevice != null && connectingDevice == null)
                    notifyReady();
                connecting = false;
            }
        }
    }

    protected final void handleBondState(int state) {
    	switch(state){
    	case 2:
    		timeoutHandler.removeCallbacks(timeoutTask);
            notifyState(1);
            break;
    	case 1:
    		notifyState(2);
            break;
    	case 0:
    	case 3:
    		// For states 0 and 3, the connection is closed only when no device is connecting or
    		// the bonded device is the one being connected.
    		if(listener != null && (connectingDevice == null || connectingDevice != null && connectingDevice.equals(bondedDevice)))
    			listener.closeConnection();
    		notifyState(3);
    		break;
    	case 11:
    		notifyState(5);
    		break;
    	}
    }

    private void notifyState(int state) {
        // Reports bondedDevice, not connectingDevice; the manager then adopts it as its
        // connectingDevice through updateState.
        if (listener != null)
            listener.updateState(bondedDevice, state);
    }

    public final void connect(BluetoothDevice bluetoothdevice) {
        if (bluetoothdevice != null)
        {
            connectingDevice = bluetoothdevice;
            int state = connectingDevice.getBondState();
            // An unbonded device is bonded through a reflected createBond call after discovery
            // stops, and failures are only printed. Connection then continues when the receiver
            // sees the bond completed.
            if (state == BluetoothDevice.BOND_NONE){
                try
                {
                	adapter.cancelDiscovery(); 
                    Method method = connectingDevice.getClass().getMethod("createBond");
                    method.invoke(connectingDevice);
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }else if(state == BluetoothDevice.BOND_BONDED || state == BluetoothDevice.BOND_BONDING){
            	if(bondedDevice == null)
            		bondedDevice = connectingDevice;
            	tryConnect();
            }
        }       
    }

    protected Context context;
    protected BluetoothAdapter adapter;
    protected BluetoothDevice connectingDevice;
    protected BluetoothDevice bondedDevice;
    protected BluetoothDevice pendingDevice;
    protected DeviceProfile profile;
    protected ConnectionListener listener;
    protected boolean connecting;
    protected boolean paused;
    private BroadcastReceiver bondReceiver;
    private Runnable timeoutTask;
    private Handler timeoutHandler;
}
