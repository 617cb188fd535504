package com.lannorix.lib.api2.reconstruct;

/** Handle of a running request; cancelling it suppresses its result. */
public class ApiCall<T> {
    private volatile boolean canceled;

    public void cancel() { canceled = true; }
    public boolean isCanceled() { return canceled; }
}
