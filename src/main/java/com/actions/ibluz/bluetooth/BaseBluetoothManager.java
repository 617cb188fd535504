/*
 * Manages one connector and tracks both the device being connected and the connected one, relaying
 * connection states to a ConnectionStateListener. A call to connect goes to the connector, which
 * bonds the device and later calls back connectPending; the connector's state changes come back
 * through updateState into notifyState. Construction picks the connector by platform level and
 * registers a receiver for discovery events and a package-tagged disconnect broadcast.
 */
package com.actions.ibluz.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import com.actions.ibluz.model.DeviceProfile;
import com.actions.ibluz.util.ConnectionGuard;
import com.actions.ibluz.manager.BluetoothEvents;

public abstract class BaseBluetoothManager
    implements ConnectionListener, DeviceController, BluetoothEvents {
	protected Context context = null;
	protected BluetoothAdapter adapter;
	protected ConnectionStateListener listener = null;
	protected DiscoveryListener dataListener = null;
	protected BluetoothDevice connectingDevice = null;
	protected BluetoothDevice connectedDevice = null;
	protected DeviceProfile profile = null;
	protected boolean connecting = false;
	protected BaseConnectionManager connector = null;
	BluetoothDevice pendingDisconnect = null;
	Handler handler = new Handler();
	Runnable pendingTask = new TimeoutStarter(this);
	Runnable discoveryFinishedTask = new DiscoveryFinishedTask(this);

	private BroadcastReceiver stateReceiver = new StateReceiver(this);

	static void clearPendingDisconnect(BaseBluetoothManager manager) {
		manager.pendingDisconnect = null;
	}

	private void init(Context context, boolean initConnector){
		if(initConnector){
			// Profile proxies need API 11 (Honeycomb) or later, so older platforms use
			// LegacyConnector instead.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				connector = new ProfileManager(context);
			else
				connector = new LegacyConnector(context);
			// Registering this manager as the listener routes the connector's notifyReady and
			// updateState calls back here.
			connector.setListener(this);
		}
		this.context = context;
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
		intentfilter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
		intentfilter.addAction("android.bluetooth.device.action.FOUND");
		intentfilter.addAction("com.actions.ibluz.data.disconnect");
		this.context.registerReceiver(stateReceiver, intentfilter);
	}

	public BaseBluetoothManager(Context context) {
		init(context, true);
	}

	public BaseBluetoothManager(Context context, boolean useConnector) {
		init(context, useConnector);
	}

	@Override
	public final BluetoothDevice getDevice() {
		return connector != null?connector.getPendingDevice():null;
	}

	@Override
	public final void updateState(BluetoothDevice bluetoothdevice, int i) {
		// The connector passes its bonded device, which becomes connectingDevice before the state
		// is forwarded, so listeners see the connector's device.
		connectingDevice = bluetoothdevice;
		notifyState(i);
	}

	@Override
	public final DeviceController getInterface() {
		return this;
	}

	protected final void cancelDiscovery() {
		if(adapter.isDiscovering())
			adapter.cancelDiscovery();
	}

	@Override
	public void connectPending() {
		// With no connector there is nothing to hand over, so the broadcast goes out and the
		// connected device is forgotten.
		if(connector == null){
			broadcastDisconnect();
			connectedDevice = null;
		}else{
			BluetoothDevice device = getDevice();
			// Proceeds only when the connector has a pending device whose address differs from the
			// connected one; comparing addresses treats separate objects for the same device as
			// equal.
			if(device != null && (connectedDevice == null || !device.getAddress().equals(connectedDevice.getAddress()))){
				// When ConnectionGuard refuses, the attempt is dropped by clearing
				// connectingDevice.
				if(!ConnectionGuard.isConnectionAllowed(context)){
					connectingDevice = null;
				}else{
					broadcastDisconnect();
					connectingDevice = device;
					connectedDevice = null;
				}
			}else{
				new StringBuilder("device null or already connected, device:").append(device);
				connectingDevice = null;
			}
		}
	}

	private void broadcastDisconnect(){
		Intent intent = new Intent("com.actions.ibluz.data.disconnect");
		intent.putExtra("package-name", context.getPackageName());
		context.sendBroadcast(intent);
	}

	@Override
	public final boolean isBluetoothEnabled() {
		return adapter.isEnabled();
	}

	@Override
	public final boolean enableBluetooth() {
		return adapter.enable();
	}

	@Override
	public final void connect(BluetoothDevice bluetoothdevice) {
		if(bluetoothdevice != null)
		{
			// Repeat requests are ignored: the device already connected returns at once, and the
			// device already being connected returns while connecting is set. A different
			// connected device is disconnected first.
			if(connectedDevice != null && bluetoothdevice.equals(connectedDevice))
				return;
			if(connectedDevice != null && !bluetoothdevice.equals(connectedDevice))
				disconnect(null);
			else
			if(connectingDevice != null && bluetoothdevice.equals(connectingDevice) && connecting)
			{
				return;
			}
			connecting = true;
			connectingDevice = bluetoothdevice;
			// Discovery is cancelled before connecting; with no connector, connectPending handles
			// the device directly.
			cancelDiscovery();
			if(connector != null)
				connector.connect(connectingDevice);
			else
				connectPending();
		}
	}

	@Override
	public final void disconnect(BluetoothDevice bluetoothdevice) {
		// closeConnection runs first; with a null argument the connector's pending device is the
		// one disconnected.
		closeConnection();
		if(connector != null)
		{
			if(bluetoothdevice == null)
				bluetoothdevice = connector.getPendingDevice();
			connector.disconnectDevice(bluetoothdevice);
		}
	}

	protected final void notifyState(int i) {
		// State 4 ends the connecting flag, which lets connect start again for the same device.
		if(i == 4)
			connecting = false;
		if(listener != null)
			listener.onConnectionStateChanged(connectingDevice, i);
	}

	@Override
	public BluetoothDevice getConnectedDevice() {
		return connectedDevice;
	}

	@Override
	public final void setDiscoveryListener(DiscoveryListener discoverylistener) {
		dataListener = discoverylistener;
	}

	@Override
	public final void setConnectionStateListener(ConnectionStateListener connectionstatelistener) {
		listener = connectionstatelistener;
	}

	protected final void handleError(Exception exception) {
		exception.printStackTrace();
		closeConnection();
	}
}
