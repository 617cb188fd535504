// Stand-in for the missing parts of the Actions ibluz Bluetooth SDK (no registry serves it), just enough for the in-tree com.actions.ibluz.bluetooth classes; clears a pending disconnect and goes on with the pending connect.
package com.actions.ibluz.bluetooth;

final class TimeoutStarter implements Runnable {
    private final BaseBluetoothManager owner;

    TimeoutStarter(BaseBluetoothManager manager) {
        owner = manager;
    }

    @Override
    public void run() {
        BaseBluetoothManager.clearPendingDisconnect(owner);
        owner.connectPending();
    }
}
