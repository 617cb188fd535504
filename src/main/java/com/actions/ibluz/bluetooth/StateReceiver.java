/*
 * Handles Bluetooth discovery broadcasts and a cross-app disconnect broadcast on behalf of a
 * BaseBluetoothManager. Discovery events go to the manager's listener when one is set. The start
 * of discovery arms a timeout and resumes pending connect or disconnect work.
 */
package com.actions.ibluz.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

final class StateReceiver extends BroadcastReceiver
{
	final BaseBluetoothManager owner;
	
	StateReceiver(BaseBluetoothManager manager)
	{
		owner = manager;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		final String action = intent.getAction();
		
		if(BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action))
		{
			// Removing before posting keeps only one 13-second timeout pending, so a repeated
			// start restarts the timer instead of stacking a second one.
			owner.handler.removeCallbacks(owner.discoveryFinishedTask);
			owner.handler.postDelayed(owner.discoveryFinishedTask, 13000L);
			
			if(owner.listener != null)
				owner.listener.onDiscoveryStarted();

			// A pending disconnect takes priority: its task is pulled from the queue and reposted
			// to run at once. Otherwise a pending connection is attempted.
			if(owner.pendingDisconnect != null)
			{
				owner.handler.removeCallbacks(owner.pendingTask);
				owner.handler.post(owner.pendingTask);
			}
			else
				owner.connectPending();
		}
		else if(BluetoothDevice.ACTION_FOUND.equals(action))
		{
			final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			String deviceStr = "Bluetooth device found, " + device.getName() + " " + device.getAddress();
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
			{
				device.getType();
			}
			
			if(owner.listener != null)
				owner.listener.onFound(device);
		}
		else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
		{
			// Discovery ended by itself, so the pending timeout task is cancelled.
			owner.handler.removeCallbacks(owner.discoveryFinishedTask);
			if(owner.listener != null)
				owner.listener.onDiscoveryFinished();
		}
		else if("com.actions.ibluz.data.disconnect".equals(action))
		{
			// The broadcast is ignored when it came from this app's own package. A missing
			// package-name extra makes the equals call throw.
			final String pkgName = intent.getStringExtra("package-name");
			if(!pkgName.equals(owner.context.getPackageName()))
				owner.onRemoteDisconnect();
		}
	}
}
