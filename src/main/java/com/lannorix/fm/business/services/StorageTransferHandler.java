/*
 * Stops the StorageTransferService on any message it handles; the message's content does not
 * matter.
 */
package com.lannorix.fm.business.services;

import android.os.Handler;
import android.os.Message;

final class StorageTransferHandler extends Handler {
	final StorageTransferService serviceInstance;

	StorageTransferHandler(StorageTransferService service) {
		serviceInstance = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		serviceInstance.stopSelf();
	}
}
