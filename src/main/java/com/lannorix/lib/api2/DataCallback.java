package com.lannorix.lib.api2;

/**
 * Type under which screens keep a request callback; every {@link ApiCallback} is one.
 */
public interface DataCallback {
}
