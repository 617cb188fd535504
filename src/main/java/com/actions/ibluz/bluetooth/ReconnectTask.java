/*
 * Runnable that retries the link: while gattConnection is null, it calls startConnect and then
 * scheduleReconnect for another attempt.
 */
package com.actions.ibluz.bluetooth;

final class ReconnectTask implements Runnable
{
	final PlaylistManager device;
	
	ReconnectTask(PlaylistManager mgr)
	{
		device = mgr;
	}

	@Override
	public final synchronized void run()
	{
		if(device.gattConnection == null)
		{
			device.startConnect();
			device.scheduleReconnect();
		}
	}
}
