/*
 * Fires after startTimeout's 15-second delay and disconnects unless the connector is ready by
 * then.
 */
package com.actions.ibluz.bluetooth;

final class TimeoutTask implements Runnable {
    final BaseConnectionManager owner;

    TimeoutTask(BaseConnectionManager manager) {
        owner = manager;
    }

    @Override
    public final void run() {
        if (!owner.isReadyToConnect())
            owner.disconnect();
    }
}
