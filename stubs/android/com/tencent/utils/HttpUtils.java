// Stand-in for the QQ open SDK, which no registry serves: no QQ client or service here; only the two checked exceptions the callers use.
package com.tencent.utils;

public class HttpUtils {
    public static class NetworkUnavailableException extends Exception {
        public NetworkUnavailableException(String message) {
            super(message);
        }
    }

    public static class HttpStatusException extends Exception {
        public HttpStatusException(String message) {
            super(message);
        }
    }
}
