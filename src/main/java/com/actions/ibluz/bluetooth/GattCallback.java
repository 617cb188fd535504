/*
 * Receives GATT events from the Android Bluetooth stack and passes successful ones to the shared
 * PlaylistManager, which holds the current gatt, the target device and a busy flag. A connect to
 * the expected device starts service discovery. Failed reads, writes and descriptor writes are
 * only logged.
 */
package com.actions.ibluz.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

final class GattCallback extends BluetoothGattCallback
{
	/**
	 * Manager whose gatt, bluetoothDevice, busy flag and handler these callbacks read and update.
	 */
	final PlaylistManager device;
	
	GattCallback(PlaylistManager manager)
	{
		device = manager;
	}

	@Override
	public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
	{
		BluetoothDevice remoteDevice = gatt.getDevice();
		// State 2 is the connected state. Discovery runs only when the callback's gatt and device
		// match the manager's current ones, so events from a stale connection are dropped.
		if(newState == 2)
		{
			if(gatt != device.gatt || !remoteDevice.equals(device.bluetoothDevice))
			{
				android.util.Log.w("BluzDeviceBle", "gatt null or device mismatch");
				return;
			}
			device.gatt.discoverServices();
		}
		// Reached for every state other than connected, and for a matching connect; a mismatched
		// connect returns early and leaves busy unchanged.
		device.busy = false;
	}

	@Override
	public final void onServicesDiscovered(BluetoothGatt gatt, int status)
	{
		// Only the current gatt's discovery result is handled, and status 0 means success.
		if(gatt == device.gatt)
		{
			if(status == 0)
				device.handleServicesDiscovered();
			else
				android.util.Log.w("BluzDeviceBle", "onServicesDiscovered received: " + status);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
	{
		// Unlike discovery, reads are not checked against the manager's current gatt.
		if(status == 0)
			device.handleCharacteristicRead(characteristic);
		else
			android.util.Log.w("BluzDeviceBle", "onCharacteristicRead received: " + status);
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
	{
		// Status 13 is treated like success, so handleCharacteristicWrite still runs for it.
		if(status == 0 || status == 0x000D)
			device.handleCharacteristicWrite(characteristic);
		else
			android.util.Log.w("BluzDeviceBle", "onCharacteristicWrite received: " + status);
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
	{
		// Message 4 is queued to the handler before the changed value is processed.
		device.handler.sendEmptyMessage(4);
		device.handleCharacteristicChanged(characteristic);
	}

	@Override
	public final void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
	{

	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
	{
		// The descriptor's owning characteristic, not the descriptor itself, is passed on.
		if(status == 0)
			device.handleDescriptorWrite(descriptor.getCharacteristic());
		else
			android.util.Log.w("BluzDeviceBle", "onDescriptorWrite received:" + status);
	}
}
