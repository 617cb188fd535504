package com.lannorix.fm;

/** A request of the synchronous client that got no usable reply. */
public class ApiException extends Exception {
    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
