package com.actions.ibluz.bluetooth;

/**
 * Runnable that stops any discovery still running on the manager's adapter and then tells its
 * state listener, if one is set, that discovery has finished.
 */
final class DiscoveryFinishedTask implements Runnable {
    final BaseBluetoothManager owner;

    DiscoveryFinishedTask(BaseBluetoothManager manager) {
        owner = manager;
    }

    @Override
    public final void run() {
        owner.cancelDiscovery();
        if (owner.listener != null)
            owner.listener.onDiscoveryFinished();
    }
}
