/*
 * Sends action_pause to NewPlayerService when a headset broadcast reports state 0 after this
 * receiver instance has seen state 1. An unplug with no earlier plug is ignored.
 */
package com.lannorix.fm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannorix.fm.business.player.NewPlayerService;

public class HeadSetReceive extends BroadcastReceiver {

	/**
	 * The flag is set on plug and not cleared on unplug, so every later unplug also pauses.
	 */
	private boolean headsetWasPlugged = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts of other actions, or without a state extra, are ignored.
		if (intent == null || !Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())
				|| !intent.hasExtra("state")) {
			return;
		}
		if (intent.getIntExtra("state", 0) == 1) {// headphone plugged in
			headsetWasPlugged = true;
		} else if (intent.getIntExtra("state", 0) == 0) {// headphone unplugged
			if (headsetWasPlugged) {
				Intent it = new Intent(context, NewPlayerService.class);
				it.setAction("action_pause");
				context.startService(it);
			}
		}
	}
}
