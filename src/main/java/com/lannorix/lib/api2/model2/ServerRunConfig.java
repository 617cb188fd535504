/*
 * Carries a single timestamp from the server's run configuration.
 */
package com.lannorix.lib.api2.model2;

import java.io.Serializable;

public class ServerRunConfig implements Serializable {
    private long timestamp;

    public long getTimestamp() { return timestamp; }
}
