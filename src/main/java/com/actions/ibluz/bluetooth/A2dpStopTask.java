/*
 * Runnable that, when run, asks the ProfileManager to notify its listener if a connection is still
 * pending.
 */
package com.actions.ibluz.bluetooth;

final class A2dpStopTask implements Runnable {
    final ProfileManager owner;

    A2dpStopTask(ProfileManager manager) {
        owner = manager;
    }

    @Override
    public final void run() {
        owner.resumeIfPending();
    }
}
