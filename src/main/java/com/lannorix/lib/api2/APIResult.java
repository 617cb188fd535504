package com.lannorix.lib.api2;

/**
 * Outcome handed to an {@link APIResultListener}: success flag and the reply's code.
 */
public class APIResult {
    public static final int REQUEST_SUCCESS = 0;

    public boolean success;
    public int errorCode;
}
