/*
 * Drives a BaseConnectionManager from bond and pairing broadcasts. A bond-state change stores the
 * device and forwards the raw state, and a pairing request for the device being connected is
 * accepted automatically.
 */
package com.actions.ibluz.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import java.lang.reflect.Method;

final class ConnectionReceiver extends BroadcastReceiver
{
  final BaseConnectionManager owner;

  ConnectionReceiver(BaseConnectionManager manager)
  {
    owner = manager;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    String s = intent.getAction();
    if ("android.bluetooth.device.action.BOND_STATE_CHANGED".equals(s))
    {
      BluetoothDevice bluetoothdevice = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
      // The default of Integer.MIN_VALUE marks a missing extra and matches no case in
      // handleBondState.
      int i = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", 0x80000000);
      // Only a completed bond of the device being connected restarts tryConnect. After that,
      // bondedDevice is overwritten with whatever device the event names, even a different one,
      // before the state is handled.
      if (i == BluetoothDevice.BOND_BONDED && 
    	  bluetoothdevice != null &&
    	  owner.connectingDevice != null &&
    	  bluetoothdevice.equals(owner.connectingDevice))
    	  owner.tryConnect();
      owner.bondedDevice = bluetoothdevice;
      owner.handleBondState(i);
    }else if ("android.bluetooth.device.action.PAIRING_REQUEST".equals(s)){
      android.bluetooth.BluetoothDevice bluetoothdevice1 = (android.bluetooth.BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
      
      int j = intent.getIntExtra("android.bluetooth.device.extra.PAIRING_VARIANT", 0x80000000);
      switch(j)
      {
      case 2:
      case 3:
    	  // Pairing variants 2 and 3 are confirmed with setPairingConfirmation(true) via
    	  // reflection, and only for the device being connected; failures are printed.
    	  if (bluetoothdevice1 == null ||
    	      owner.connectingDevice == null ||
    	      !bluetoothdevice1.equals(owner.connectingDevice))
    	    break;
    	  try
          {
            Method method = bluetoothdevice1.getClass().getMethod("setPairingConfirmation", new Class[] {
                Boolean.TYPE
            });
            method.invoke(bluetoothdevice1, Boolean.valueOf(true));
          }
          catch (Exception exception)
          {
            exception.printStackTrace();
          }
    	  break;
      }
    }
    else if ("android.bluetooth.device.action.UUID".equals(s))
    {
        Parcelable parcelable[] = intent.getParcelableArrayExtra("android.bluetooth.device.extra.UUID");
        for (int k = 0; k < parcelable.length; k++)
          new StringBuilder("uuid:").append(parcelable[k].toString());

    }
  }
}
