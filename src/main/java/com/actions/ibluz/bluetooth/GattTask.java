/*
 * Packet callback that relays the start of each packet to the manager's handlePacketStart.
 */
package com.actions.ibluz.bluetooth;

final class GattTask extends Packets.Callback
{
	final PlaylistManager device;
	
	GattTask(PlaylistManager mgr)
	{
		device = mgr;
	}

	@Override
	final void onPacketStart()
	{
		device.handlePacketStart();
	}
}
